package com.kochava.core.task.action.internal;

/**
 * The work of a task action.
 */
public interface TaskActionListener
{
	/**
	 * Called once for every run of the action built from it.
	 */
	void onTaskAction();
}
