package com.kochava.tracker.settings;

import androidx.annotation.NonNull;

import com.kochava.core.storage.prefs.internal.StoragePrefs;

/**
 * A store on the profile's key-value store.
 */
public abstract class BaseSettingsStore implements SettingsStore
{
	@NonNull
	protected final StoragePrefs storagePrefs;

	protected BaseSettingsStore(@NonNull final StoragePrefs storagePrefs)
	{
		this.storagePrefs = storagePrefs;
	}

	@Override
	public void load()
	{
		// A subclass that overrides load without calling super skips this step.
		loadDefaultParameters();
	}

	/** Reads what the store keeps in memory; the base keeps nothing. */
	protected void loadDefaultParameters()
	{
	}
}
