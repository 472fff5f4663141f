// Stand-in for Adobe's Lifecycle extension (the SDK is not served here):
// registerExtension() registers it.
package com.adobe.marketing.mobile;

public class Lifecycle {

    public static void registerExtension() {
        MobileCore.registerExtension("Lifecycle");
    }
}
