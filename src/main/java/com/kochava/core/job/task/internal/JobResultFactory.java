package com.kochava.core.job.task.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Makes job results.
 */
public final class JobResultFactory
{
	private JobResultFactory() { }

	/** Complete, with no data. */
	@NonNull
	public static <T> JobResult<T> none()
	{
		return new JobResult<>(JobResult.Outcome.Complete, null);
	}

	/**
	 * Data goes to onJobComplete; complete(null) behaves like none().
	 */
	@NonNull
	public static <T> JobResult<T> complete(@Nullable final T data)
	{
		return new JobResult<>(JobResult.Outcome.Complete, data);
	}

	/** Not done yet: the job waits until it is resumed. */
	@NonNull
	public static <T> JobResult<T> pending()
	{
		return new JobResult<>(JobResult.Outcome.Pending, null);
	}

	/** The job has ended already (it timed out): nothing more to report. */
	@NonNull
	public static <T> JobResult<T> skip()
	{
		return new JobResult<>(JobResult.Outcome.Skip, null);
	}
}
