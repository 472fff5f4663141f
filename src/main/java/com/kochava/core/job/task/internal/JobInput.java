package com.kochava.core.job.task.internal;

/**
 * What a run of a job gets: which attempt of the run it is, from 1.
 */
public final class JobInput
{
	/**
	 * Counts from 1 within a run; each start resets it.
	 */
	public final int attempt;

	JobInput(final int attempt)
	{
		this.attempt = attempt;
	}
}
