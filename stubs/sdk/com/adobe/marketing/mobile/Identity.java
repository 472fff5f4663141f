// Stand-in for Adobe's Identity extension (the SDK is not served here): c() registers it.
package com.adobe.marketing.mobile;

public class Identity {

    public static void c() {
        MobileCore.registerExtension("Identity");
    }
}
