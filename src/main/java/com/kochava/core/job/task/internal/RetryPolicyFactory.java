/*
 * Builds the time-limit policies that host jobs read when a run starts.
 */
package com.kochava.core.job.task.internal;

import androidx.annotation.NonNull;

/**
 * Makes job run policies.
 */
public final class RetryPolicyFactory
{
	private RetryPolicyFactory() { }

	/** No time limit. */
	@NonNull
	public static RetryPolicy never()
	{
		return new RetryPolicy(0);
	}

	@NonNull
	public static RetryPolicy withTimeout(final long timeoutMillis)
	{
		// A negative limit, such as -500, becomes 0: no limit.
		return new RetryPolicy(Math.max(0, timeoutMillis));
	}
}
