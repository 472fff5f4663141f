package com.kochava.core.time.internal;

import androidx.annotation.NonNull;

import com.kochava.core.clock.internal.ClockCheckResult;

/**
 * The device's clock, which the tracker waits for at start: ready once it has been set (it reads
 * after the SDK was built), otherwise checked again a second later.
 */
public final class Clock
{
	/** The build time of the SDK: a set clock reads later than this. */
	static final long EARLIEST_SET_MILLIS = 1686682919871L;
	private static final long RECHECK_MILLIS = 1000L;

	private Clock() { }

	@NonNull
	public static Clock build()
	{
		return new Clock();
	}

	public boolean isReady()
	{
		// Reads the wall clock, so setting the device clock back before this time makes it not
		// ready again.
		return System.currentTimeMillis() >= EARLIEST_SET_MILLIS;
	}

	@NonNull
	public ClockCheckResult check()
	{
		// Ready means no wait; not ready asks for another check after RECHECK_MILLIS.
		return isReady() ? new ClockCheckResult(true, 0) : new ClockCheckResult(false, RECHECK_MILLIS);
	}
}
