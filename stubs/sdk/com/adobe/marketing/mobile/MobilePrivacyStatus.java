// Stand-in for Adobe's privacy status (the SDK is not served here).
package com.adobe.marketing.mobile;

public enum MobilePrivacyStatus {
    OPT_IN, OPT_OUT, UNKNOWN
}
