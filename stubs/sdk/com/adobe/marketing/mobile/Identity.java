// Stand-in for Adobe's Identity extension (the SDK is not served here):
// registerExtension() registers it.
package com.adobe.marketing.mobile;

public class Identity {

    public static void registerExtension() {
        MobileCore.registerExtension("Identity");
    }
}
