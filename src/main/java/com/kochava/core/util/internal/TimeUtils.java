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
		// Rounds to nearest: 0.0004 gives 0, and NaN gives 0.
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

	/** The date as the tracker writes it: ISO 8601 in UTC, to the second. */
	public static String formatDate(final java.util.Date date)
	{
		// A new format on each call, as SimpleDateFormat is not thread-safe. Locale.US keeps ASCII
		// digits.
		final java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.US);
		format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
		return format.format(date);
	}
}
