package com.kochava.core.task.action.internal;

/**
 * Work that a scheduled task runs.
 */
public interface TaskActionApi
{
	/**
	 * Called on a thread of its task's execution group.
	 */
	void run();
}
