package com.kochava.core.job.task.internal;

import androidx.annotation.Nullable;

/**
 * The outcome of an attempt of a job: complete with its data, pending until the job is resumed,
 * or skipped (the job had ended already).
 */
public final class JobResult<T>
{
	/**
	 * Skip leaves the job not waiting, so later resumes do nothing.
	 */
	enum Outcome { Complete, Pending, Skip }

	final Outcome outcome;
	@Nullable
	final T data;

	JobResult(final Outcome outcome, @Nullable final T data)
	{
		this.outcome = outcome;
		this.data = data;
	}
}
