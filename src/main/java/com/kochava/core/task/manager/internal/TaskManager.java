package com.kochava.core.task.manager.internal;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.task.action.internal.TaskActionApi;
import com.kochava.core.task.internal.ScheduledTask;
import com.kochava.core.thread.execution.ExecutionGroup;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs the tracker's tasks: in order on its worker thread, on its IO thread, or on the main
 * thread. An exception that a task does not catch goes to the uncaught-exception listener.
 */
public final class TaskManager
{
	/**
	 * One thread per group, so a group's tasks run one at a time, in order of their due time.
	 */
	private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(named("kochava-worker"));
	private final ScheduledExecutorService io = Executors.newSingleThreadScheduledExecutor(named("kochava-io"));
	private final Handler ui = new Handler(Looper.getMainLooper());
	@Nullable
	private volatile UncaughtExceptionListener uncaughtExceptionListener;

	private TaskManager() { }

	@NonNull
	public static TaskManager create()
	{
		return new TaskManager();
	}

	private static java.util.concurrent.ThreadFactory named(final String name)
	{
		return runnable ->
		{
			final Thread thread = new Thread(runnable, name);
			// Daemon threads do not hold the JVM open at exit.
			thread.setDaemon(true);
			return thread;
		};
	}

	public void setUncaughtExceptionListener(@Nullable final UncaughtExceptionListener listener)
	{
		uncaughtExceptionListener = listener;
	}

	private Runnable guarded(final Runnable task)
	{
		return () ->
		{
			try
			{
				task.run();
			}
			catch (final Throwable throwable)
			{
				// Read once, so a listener cleared meanwhile is never called as null.
				final UncaughtExceptionListener listener = uncaughtExceptionListener;
				// With no listener the throwable goes back to the future, which keeps it; get()
				// throws it wrapped in ExecutionException.
				if (listener == null) { throw throwable; }
				// With a listener the future completes normally.
				listener.onUncaughtException(Thread.currentThread(), throwable);
			}
		};
	}

	/** Runs the task on the worker thread, after the tasks queued before it. */
	public void execute(@NonNull final Runnable task)
	{
		schedule(ExecutionGroup.Worker, task, 0);
	}

	public void runOnUiThread(@NonNull final Runnable task)
	{
		schedule(ExecutionGroup.UI, task, 0);
	}

	/** Runs the task in its group after the delay; the future cancels it while it waits. */
	@NonNull
	public Future<?> schedule(@NonNull final ExecutionGroup group, @NonNull final Runnable task, final long delayMillis)
	{
		if (group == ExecutionGroup.UI)
		{
			// A cancelled future does nothing when the main thread reaches it.
			final FutureTask<Void> future = new FutureTask<>(guarded(task), null);
			// A negative delay runs as soon as possible.
			ui.postDelayed(future, Math.max(0, delayMillis));
			return future;
		}
		// Every group but UI and IO runs on the worker.
		final ScheduledExecutorService executor = group == ExecutionGroup.IO ? io : worker;
		return executor.schedule(guarded(task), Math.max(0, delayMillis), TimeUnit.MILLISECONDS);
	}

	/** A task that runs the action in the group when started. */
	@NonNull
	public ScheduledTask buildTask(@NonNull final ExecutionGroup group, @NonNull final TaskActionApi action)
	{
		return new ScheduledTask(this, group, action);
	}
}
