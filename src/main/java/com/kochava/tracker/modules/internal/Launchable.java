package com.kochava.tracker.modules.internal;

/**
 * Launches once its profile has loaded: the jobs begin to run.
 */
public interface Launchable
{
	void launch();
}
