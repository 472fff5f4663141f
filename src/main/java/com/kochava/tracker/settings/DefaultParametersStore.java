/*
 * Holds default event parameters read from preference storage under one fixed key and hands them
 * out through the provider interface. Loading and reading are both synchronized on the same
 * instance.
 */
package com.kochava.tracker.settings;

import androidx.annotation.NonNull;

import com.kochava.core.json.JsonObject;
import com.kochava.core.json.JsonObjectWrapper;
import com.kochava.core.storage.prefs.internal.StoragePrefs;

public class DefaultParametersStore extends BaseSettingsStore implements DefaultParametersProvider
{
	/**
	 * Starts as an empty object, so the getter returns a non-null value even before loading has
	 * run.
	 */
	@NonNull private JsonObject defaultParameters = JsonObjectWrapper.createEmpty();

	DefaultParametersStore(@NonNull StoragePrefs parent)
	{
		super( parent );
	}

	@Override
	protected synchronized void loadDefaultParameters()
	{
		defaultParameters = storagePrefs.getJsonObject( "event.default_parameters", true );
	}

	@NonNull
	@SuppressWarnings({ "WeakerAccess", "unused" })
	@Override
	public synchronized JsonObject getDefaultParameters()
	{
		return defaultParameters;
	}
}
