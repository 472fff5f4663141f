package com.kochava.core.util.internal;

/**
 * Bounds of timeouts.
 */
public final class TimeoutUtils
{
	private TimeoutUtils() { }

	/** The timeout within [minimum, maximum]. */
	public static long clamp(final long value, final long minimum, final long maximum)
	{
		// clamp(5, 10, 20) gives 10. When minimum exceeds maximum, minimum wins.
		return Math.max(minimum, Math.min(maximum, value));
	}
}
