package com.kochava.tracker.job;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.job.internal.api.JobType;
import com.kochava.core.job.task.internal.RetryPolicy;
import com.kochava.core.job.task.internal.RetryPolicyFactory;
import com.kochava.core.log.internal.Logger;
import com.kochava.core.thread.execution.ExecutionGroup;

import java.util.List;

/**
 * A job that runs once when its dependencies are met, with no time limit; it does its work in
 * createJobResult and may hand the result on in onJobComplete.
 */
public abstract class OneShotJob<T> extends TrackerHostJob<T>
{
	protected OneShotJob(@NonNull final String name, @NonNull final List<String> dependencies,
						 @NonNull final ExecutionGroup execution, @NonNull final Logger logger)
	{
		super(name, dependencies, JobType.OneShot, execution, logger);
	}

	@NonNull
	@Override
	protected RetryPolicy getRetryPolicy(@NonNull final JobContext context)
	{
		// Never retries, so a failed run is final.
		return RetryPolicyFactory.never();
	}

	@Override
	protected boolean canRunJob(@NonNull final JobContext context)
	{
		return false;
	}

	/**
	 * The hooks do nothing by default; a subclass overrides only the ones it needs.
	 */
	@Override
	protected void onJobStart(@NonNull final JobContext context)
	{
	}

	@Override
	protected void onJobComplete(@NonNull final JobContext context, @Nullable final T result, final boolean didRun, final boolean isTimedOut)
	{
	}
}
