package com.kochava.core.task.manager.internal;

import androidx.annotation.NonNull;

/**
 * Hears of an exception that a task of the task manager did not catch.
 */
public interface UncaughtExceptionListener
{
	/**
	 * Called on the thread the task failed on; the throwable is not rethrown after.
	 */
	void onUncaughtException(@NonNull Thread thread, @NonNull Throwable throwable);
}
