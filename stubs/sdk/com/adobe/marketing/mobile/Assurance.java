// Stand-in for Adobe's Assurance extension (the SDK is not served here): b() registers it.
package com.adobe.marketing.mobile;

public class Assurance {

    public static void b() {
        MobileCore.registerExtension("Assurance");
    }
}
