/*
 * Builds loggers that share one threshold. Each write compares its Android priority against the
 * factory's current level, so setLevel also changes loggers that were built earlier.
 */
package com.kochava.core.log.internal;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Makes the tracker's loggers; each writes at or above the factory's level.
 */
public final class LoggerFactory
{
	/**
	 * Volatile, so a level set on one thread is seen by writes on any other. The INFO default
	 * drops trace and debug lines.
	 */
	private volatile int level = Log.INFO;

	/** The lowest Android log priority written. */
	public void setLevel(final int androidLevel)
	{
		level = androidLevel;
	}

	@NonNull
	public Logger buildLogger(@NonNull final String tag, @NonNull final String name)
	{
		return new Logger()
		{
			private void write(final int priority, @Nullable final Object message)
			{
				if (priority < level) { return; }
				// A Throwable is written as its stack trace; anything else goes through
				// String.valueOf, so a null message prints as "null".
				final String text = message instanceof Throwable
						? Log.getStackTraceString((Throwable)message) : String.valueOf(message);
				Log.println(priority, tag, name + ": " + text);
			}

			@Override public void trace(@Nullable final Object message) { write(Log.VERBOSE, message); }

			@Override public void debug(@Nullable final Object message) { write(Log.DEBUG, message); }

			@Override public void info(@Nullable final Object message) { write(Log.INFO, message); }

			@Override public void warn(@Nullable final Object message) { write(Log.WARN, message); }

			@Override public void error(@Nullable final Object message) { write(Log.ERROR, message); }
		};
	}
}
