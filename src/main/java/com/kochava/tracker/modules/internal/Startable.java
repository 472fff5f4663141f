package com.kochava.tracker.modules.internal;

/**
 * Starts: the controller waits for its profile to load.
 */
public interface Startable
{
	void start();
}
