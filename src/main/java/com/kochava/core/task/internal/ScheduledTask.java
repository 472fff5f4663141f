package com.kochava.core.task.internal;

import androidx.annotation.NonNull;

import com.kochava.core.task.action.internal.TaskActionApi;
import com.kochava.core.task.manager.internal.TaskManager;
import com.kochava.core.thread.execution.ExecutionGroup;

import java.util.concurrent.Future;

/**
 * An action that runs once in its execution group, now or after a delay, until cancelled.
 */
public final class ScheduledTask
{
	private final TaskManager taskManager;
	private final ExecutionGroup group;
	private final TaskActionApi action;
	/**
	 * At most one run is pending, guarded by this task's lock.
	 */
	private Future<?> pending;

	public ScheduledTask(@NonNull final TaskManager taskManager, @NonNull final ExecutionGroup group,
						 @NonNull final TaskActionApi action)
	{
		this.taskManager = taskManager;
		this.group = group;
		this.action = action;
	}

	public void start()
	{
		startDelayed(0);
	}

	/** Runs the action after the delay, in place of a run still pending. */
	public synchronized void startDelayed(final long delayMillis)
	{
		// Cancelling first keeps one run pending: two quick calls run the action once.
		cancel();
		pending = taskManager.schedule(group, action::run, delayMillis);
	}

	public synchronized void cancel()
	{
		if (pending != null)
		{
			// false: a run already started finishes; only a waiting one is dropped.
			pending.cancel(false);
			pending = null;
		}
	}
}
