package com.kochava.core.log.internal;

import android.util.Log;

import androidx.annotation.NonNull;

/**
 * The tracker's shared logger factory and the names of log levels.
 */
public final class LogUtils
{
	private static final LoggerFactory loggerFactory = new LoggerFactory();

	private LogUtils() { }

	@NonNull
	public static LoggerFactory getLoggerFactory()
	{
		return loggerFactory;
	}

	/** The level's name, in full ("DEBUG") or as its letter ("D"). */
	@NonNull
	public static String getLevelName(final int androidLevel, final boolean full)
	{
		final String name;
		switch (androidLevel)
		{
			// Android's verbose level is named TRACE, matching the logger's trace method.
			case Log.VERBOSE: name = "TRACE"; break;
			case Log.DEBUG: name = "DEBUG"; break;
			case Log.INFO: name = "INFO"; break;
			case Log.WARN: name = "WARN"; break;
			case Log.ERROR: name = "ERROR"; break;
			// Any other value, ASSERT included, is NONE, letter N.
			default: name = "NONE"; break;
		}
		return full ? name : name.substring(0, 1);
	}
}
