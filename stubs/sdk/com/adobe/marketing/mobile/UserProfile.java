// Stand-in for Adobe's UserProfile extension (the SDK is not served here):
// registerExtension() registers it.
package com.adobe.marketing.mobile;

public class UserProfile {

    public static void registerExtension() {
        MobileCore.registerExtension("UserProfile");
    }
}
