package com.kochava.core.clock.internal;

/**
 * The clock's answer: ready, or not yet, with the time to wait before asking again.
 */
public final class ClockCheckResult
{
	private final boolean ready;
	private final long delayMillis;

	public ClockCheckResult(final boolean ready, final long delayMillis)
	{
		this.ready = ready;
		this.delayMillis = delayMillis;
	}

	public boolean isReady()
	{
		return ready;
	}

	/**
	 * A zero or negative delay counts as none.
	 */
	public boolean hasDelay()
	{
		return delayMillis > 0;
	}

	public long getDelayMillis()
	{
		return delayMillis;
	}
}
