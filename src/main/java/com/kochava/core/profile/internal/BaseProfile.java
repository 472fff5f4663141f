/*
 * Loads a profile's stores once, on the IO thread, after the first listener is set. It then
 * launches the listener that is current at that moment, on the worker thread. The latch marks the
 * load as done and lets subclasses wait for it; its monitor also guards the listener.
 */
package com.kochava.core.profile.internal;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.manager.storage.internal.StorageManager;
import com.kochava.core.task.manager.internal.TaskManager;
import com.kochava.core.thread.execution.ExecutionGroup;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Loads a profile's stores (initQueues) on the IO thread once a listener is set, then tells the
 * listener on the worker thread.
 */
public abstract class BaseProfile implements BaseProfileApi
{
	@NonNull
	protected final Context context;
	@NonNull
	protected final StorageManager storageManager;
	@NonNull
	private final TaskManager taskManager;
	@NonNull
	private final CountDownLatch loaded = new CountDownLatch(1);
	@Nullable
	private ProfileLoadedListener listener;

	protected BaseProfile(@NonNull final Context context, @NonNull final TaskManager taskManager)
	{
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.taskManager = taskManager;
		this.storageManager = StorageManager.create(this.context, "com.kochava.profile");
	}

	/** Builds and loads the stores. */
	protected abstract void initQueues();

	@Override
	public final void setController(@NonNull final ProfileLoadedListener listener)
	{
		synchronized (loaded)
		{
			final boolean first = this.listener == null;
			this.listener = listener;
			if (loaded.getCount() == 0) { taskManager.execute(listener::launch); }
			// Only the first call schedules the load. Later calls just replace the listener, and
			// launch it at once if loading has already finished.
			if (!first) { return; }
		}
		taskManager.schedule(ExecutionGroup.IO, () ->
		{
			initQueues();
			final ProfileLoadedListener ready;
			synchronized (loaded)
			{
				loaded.countDown();
				ready = this.listener;
			}
			// The listener is read under the lock, so one set during loading is the one launched.
			taskManager.execute(ready::launch);
		}, 0);
	}

	/** Waits at most the given time for the stores to load. */
	protected final void waitUntilLoaded(final long millis)
	{
		try
		{
			loaded.await(millis, TimeUnit.MILLISECONDS);
		}
		catch (final InterruptedException e)
		{
			// Restores the interrupt flag for the caller.
			Thread.currentThread().interrupt();
		}
	}
}
