package com.kochava.core.log.internal;

import androidx.annotation.Nullable;

/**
 * A logger of the tracker: writes to the Android log under its tag, each line prefixed with the
 * name of what logs it.
 */
public interface Logger
{
	/**
	 * Lowest level first; a message may be any object or null.
	 */
	void trace(@Nullable Object message);

	void debug(@Nullable Object message);

	void info(@Nullable Object message);

	void warn(@Nullable Object message);

	void error(@Nullable Object message);
}
