/*
 * Writes messages to Android's Log under a prefixed tag, with all instances sharing two static
 * switches that the most recent constructor call sets. With the all-logs switch off nothing is
 * written; debug messages also need the debug switch, while warnings and errors pass once logging
 * is on. Each public method maps to one level and delegates to the same static routine.
 */
package app.logging;

import android.util.Log;

public class AndroidLogSink implements LogSink {
    private static boolean debugEnabled;
    private static boolean enabled;

    public AndroidLogSink(boolean debugEnabled, boolean enableAllLogs) {
        AndroidLogSink.debugEnabled = debugEnabled;
        AndroidLogSink.enabled = enableAllLogs;
    }

    private static void log(LogLevel level, String tag, String message, Throwable e) {
        if (!enabled) {
            return;
        }

        String prefixedTag = "hsft_" + tag;

        //Enforce 23 character limit of log tag in API < 26
        if (prefixedTag.length() >= 23) {
            // A 20-character tag gives 25 characters with the 5-character prefix and is cut to its
            // first 23.
            prefixedTag = prefixedTag.substring(0, 23);
        }

        switch (level) {
            case DEBUG: {
                // Debug messages are written only when debug logging is enabled.
                if (debugEnabled) {
                    Log.d(prefixedTag, message, e);
                }
                break;
            }
            case WARN:
                Log.w(prefixedTag, message, e);
                break;
            case ERROR:
                Log.e(prefixedTag, message, e);
                break;
        }
    }

    @Override
    public void warn(String tag, String message, Throwable e) {
        log(LogLevel.WARN, tag, message, e);
    }

    @Override
    public void error(String tag, String message, Throwable e) {
        log(LogLevel.ERROR, tag, message, e);
    }

    @Override
    public void debug(String tag, String message, Throwable e) {
        log(LogLevel.DEBUG, tag, message, e);
    }
}
