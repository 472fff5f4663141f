package com.kochava.core.job.internal.api;

import androidx.annotation.NonNull;

import com.kochava.core.job.host.JobHostContext;

import java.util.List;

/**
 * A job as the job host sees it: its id, group and dependencies, and its state.
 */
public interface Job<P>
{
	/**
	 * The id other jobs' dependencies name.
	 */
	@NonNull
	String getId();

	/** The group it shares with other jobs, of which one runs at a time; empty for none. */
	@NonNull
	String getGroupId();

	@NonNull
	List<String> getDependencies();

	@NonNull
	JobType getType();

	boolean isCompleted();

	boolean isStarted();

	boolean isReady();

	void start();

	void resume();

	void load(@NonNull JobHostContext<P> context);

	/** Persistent jobs: whether their dependencies are all complete now. */
	void update(boolean dependenciesComplete);
}
