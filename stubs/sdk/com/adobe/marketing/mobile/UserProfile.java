// Stand-in for Adobe's UserProfile extension (the SDK is not served here): b() registers it.
package com.adobe.marketing.mobile;

public class UserProfile {

    public static void b() {
        MobileCore.registerExtension("UserProfile");
    }
}
