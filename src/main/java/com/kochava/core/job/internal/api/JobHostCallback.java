package com.kochava.core.job.internal.api;

import androidx.annotation.NonNull;

/**
 * What a job asks of its host.
 */
public interface JobHostCallback<P>
{
	boolean canRun(@NonNull Job<P> job);

	/** A job has finished a run: one-shot jobs leave, and the host starts what can run next. */
	void removeJob(@NonNull Job<P> job);

	/** The host checks again which jobs can run. */
	void recheck();

	void scheduleJob(@NonNull Job<P> job);
}
