/*
 * Reports device facts: the OS release, a two-value language code and the SDK version string.
 */
package com.qualevia.tapngosdk.util;

import android.os.Build;

import java.util.Locale;

public class DeviceInfo {
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getLanguage() {
        String language = Locale.getDefault().getLanguage();
        // Any language code starting with "zh" becomes "zh"; every other code, such as "fr",
        // becomes "en".
        if (language.startsWith("zh")) {
            language = "zh";
        } else {
            language = "en";
        }

        return language;
    }

    public static String getSdkVersion() {
        return "1.4.0";
    }
}
