package com.kochava.core.job.task.internal;

/**
 * How long a run of a job may take before it completes as timed out; 0 for no limit.
 */
public final class RetryPolicy
{
	/**
	 * Milliseconds; 0 or less starts no timer.
	 */
	final long timeoutMillis;

	RetryPolicy(final long timeoutMillis)
	{
		this.timeoutMillis = timeoutMillis;
	}
}
