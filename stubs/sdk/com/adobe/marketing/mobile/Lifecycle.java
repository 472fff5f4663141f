// Stand-in for Adobe's Lifecycle extension (the SDK is not served here): b() registers it.
package com.adobe.marketing.mobile;

public class Lifecycle {

    public static void b() {
        MobileCore.registerExtension("Lifecycle");
    }
}
