// Stand-in for Adobe's Signal extension (the SDK is not served here): b() registers it.
package com.adobe.marketing.mobile;

public class Signal {

    public static void b() {
        MobileCore.registerExtension("Signal");
    }
}
