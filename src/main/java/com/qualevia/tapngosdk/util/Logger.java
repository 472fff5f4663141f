package com.qualevia.tapngosdk.util;

/**
 * Logging hook; messages are currently discarded.
 *
 */
public class Logger {

    /**
     * Callers still build the message string before it is dropped.
     */
    public static void log(final String msg) {
    }
}
