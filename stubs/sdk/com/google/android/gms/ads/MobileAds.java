// Stand-in for the Google Mobile Ads SDK's entry point (an ad service, not rebuilt): initialize
// records that the SDK was started.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }
}
