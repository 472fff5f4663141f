/*
 * Keeps one lazily created, process-wide LoggerFactory, and prefixes diagnostic messages with a
 * fixed label before sending them to a caller-supplied Logger.
 */
package com.kochava.tracker.log.diagnostic;

import com.kochava.core.log.internal.LogUtils;
import com.kochava.core.log.internal.Logger;
import com.kochava.core.log.internal.LoggerFactory;

public final class DiagnosticLog
{
    private static final Object        lock   = new Object();
    private static       LoggerFactory logger = null;

    public static LoggerFactory getLogger()
    {
        if (logger == null) {
            synchronized (lock) {
                // The second check inside the lock lets a thread that waited keep the factory the
                // first thread stored instead of fetching another.
                if (logger == null) {
                    logger = LogUtils.getLoggerFactory();
                }
            }
        }
        return logger;
    }

    /**
     * The parameter hides the static field of the same name, and it must not be null because info
     * is called on it directly.
     */
    public static void logInfo(Logger logger, final String message)
    {
        logger.info("Kochava Diagnostic - " + message);
    }

    public static void logWarn(Logger logger, final String message)
    {
        logger.warn("Kochava Diagnostic - " + message);
    }
}
