/*
 * Maps the tracker's six log levels to and from android.util.Log priority ints, and names each
 * level by way of its Android priority.
 */
package com.kochava.tracker.log;

import android.util.Log;

import com.kochava.core.log.internal.LogUtils;

/**
 * Internal enum for log level scope.
 */
public enum LogLevel
{
    NONE,
    ERROR,
    WARN,
    INFO,
    DEBUG,
    TRACE;

    /**
     * Any unlisted int falls back to INFO, so 99 gives INFO. Log.ASSERT maps to NONE, so all six
     * Android constants round-trip through toAndroidLevel unchanged.
     */
    public static LogLevel fromAndroidLevel(int value)
    {
        switch(value) {
            case Log.ASSERT:
                return NONE;

            case Log.ERROR:
                return ERROR;

            case Log.WARN:
                return WARN;

            case Log.INFO:
                return INFO;

            case Log.DEBUG:
                return DEBUG;

            case Log.VERBOSE:
                return TRACE;

            default:
                return INFO;
        }
    }

    public final int toAndroidLevel()
    {
        switch(this) {
            case NONE:
                return Log.ASSERT;

            case ERROR:
                return Log.ERROR;

            case WARN:
                return Log.WARN;

            case INFO:
                return Log.INFO;

            case DEBUG:
                return Log.DEBUG;

            case TRACE:
                return Log.VERBOSE;

            default:
                return Log.INFO;
        }
    }

    @Override
    public final String toString()
    {
        // The name comes from LogUtils for the Android priority, so NONE is named the way LogUtils
        // names Log.ASSERT.
        return LogUtils.getLevelName(toAndroidLevel(), true);
    }
}
