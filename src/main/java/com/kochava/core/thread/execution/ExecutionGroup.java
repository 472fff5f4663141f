package com.kochava.core.thread.execution;

/**
 * Where a task runs: the main thread, the tracker's worker thread, or its IO thread.
 */
public enum ExecutionGroup
{
	UI,
	/**
	 * Worker and IO each have one thread, so tasks in one group never overlap.
	 */
	Worker,
	IO
}
