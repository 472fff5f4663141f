// Stand-in for Adobe's Signal extension (the SDK is not served here):
// registerExtension() registers it.
package com.adobe.marketing.mobile;

public class Signal {

    public static void registerExtension() {
        MobileCore.registerExtension("Signal");
    }
}
