package com.torbetia.moneytransferr3app.v;

import android.util.Log;

/**
 * A simple wrapper around {@link Log} that filters messages by severity level. Error, info and
 * verbose messages are written with the "WUR3" tag; debug messages are not written.
 */
public final class AppLog {

    /**
     * With level at VERBOSE, every level check passes, so only the enabled flag controls output.
     */
    private static int level = Log.VERBOSE;

    public static boolean enabled = true;

    /**
     * Debug messages are never passed to Log; the method only builds the string.
     */
    public static void logDebug(String message) {
        if (enabled && level <= Log.DEBUG) {

            // Appending "" turns a null message into the string "null" and leaves other strings
            // unchanged.
            message = message + "";
        }
    }

    public static void logError(String message) {
        if (enabled && level <= Log.ERROR) {
            message = message + "";
            Log.e("WUR3", message);
        }
    }

    public static void logErrorWithException(String message, Throwable throwable) {
        if (enabled && level <= Log.ERROR) {
            message = message + "";
            Log.e("WUR3", message, throwable);
        }
    }

    public static void logInfo(String message) {
        if (enabled && level <= Log.INFO) {
            message = message + "";
            Log.i("WUR3", message);
        }
    }

    public static void logVerbose(String message) {
        if (enabled && level <= Log.VERBOSE) {
            message = message + "";
            Log.v("WUR3", message);
        }
    }

}
