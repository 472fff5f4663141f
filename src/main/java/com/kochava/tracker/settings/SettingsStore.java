package com.kochava.tracker.settings;

/**
 * A store of the tracker's profile, read from its key-value store when the profile loads.
 */
public interface SettingsStore
{
	/**
	 * Runs once per profile load; SessionStateImpl counts a launch in it, so calling it twice
	 * counts twice.
	 */
	void load();
}
