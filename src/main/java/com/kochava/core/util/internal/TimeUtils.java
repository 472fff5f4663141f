package com.kochava.core.util.internal;

/**
 * Time conversions and the clock of the tracker.
 */
public final class TimeUtils
{
	private TimeUtils() { }

	/** Seconds, with their fraction, as whole milliseconds: 0.25 gives 250. */
	public static long toMillis(final double seconds)
	{
		return Math.round(seconds * 1000.0);
	}

	/** Milliseconds as seconds, with their fraction: 1500 gives 1.5. */
	public static double toSeconds(final long millis)
	{
		return millis / 1000.0;
	}

	public static long nowMillis()
	{
		return System.currentTimeMillis();
	}
}
