package com.qualevia.tapngosdk.util2;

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
        return ((Long) System.currentTimeMillis()).toString();
    }
}
