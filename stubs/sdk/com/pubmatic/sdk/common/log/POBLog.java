// Stand-in for the PubMatic SDK's logger (the SDK is not served here): writes to the Android log.
package com.pubmatic.sdk.common.log;

import android.util.Log;

public class POBLog {

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
