package com.kochava.tracker.modules.base;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * The events that jobs have announced to the controller, in order.
 */
public final class TrackerQueue
{
	/**
	 * Duplicates are kept and nothing is removed, so contains tells whether an event was ever
	 * announced.
	 */
	private final List<TrackerEvent> events = new ArrayList<>();

	public synchronized void add(@NonNull final TrackerEvent event)
	{
		events.add(event);
	}

	public synchronized boolean contains(@NonNull final TrackerEvent event)
	{
		return events.contains(event);
	}
}
