package com.kochava.core.task.action.internal;

import androidx.annotation.NonNull;

/**
 * Makes task actions.
 */
public final class TaskAction
{
	private TaskAction() { }

	/** The action that calls the listener. */
	@NonNull
	public static TaskActionApi build(@NonNull final TaskActionListener listener)
	{
		// Each run calls the listener; its exceptions pass to the caller.
		return listener::onTaskAction;
	}
}
