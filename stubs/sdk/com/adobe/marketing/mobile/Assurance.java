// Stand-in for Adobe's Assurance extension (the SDK is not served here):
// registerExtension() registers it.
package com.adobe.marketing.mobile;

public class Assurance {

    public static void registerExtension() {
        MobileCore.registerExtension("Assurance");
    }
}
