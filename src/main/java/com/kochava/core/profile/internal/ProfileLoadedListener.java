package com.kochava.core.profile.internal;

/**
 * Hears that a profile has loaded its stores: the listener can launch with them.
 */
public interface ProfileLoadedListener
{
	/**
	 * Called through the task manager, not on the loading thread.
	 */
	void launch();
}
