package com.qualevia.tapngosdk.util2;

/**
 * Logging hook; messages are currently discarded.
 *
 */
public class Logger2 {

    public static void log(final String msg) {
    }
}
