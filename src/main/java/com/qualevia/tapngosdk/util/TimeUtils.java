package com.qualevia.tapngosdk.util;

/**
 * Time utility.
 *
 */
public class TimeUtils {
    /**
     * Get current Unix time, in milliseconds.
     * @return A String.
     */
    public static String currentTimestamp() {
        // Milliseconds since the Unix epoch, as a plain decimal string.
        return String.valueOf(System.currentTimeMillis());
    }
}
