/*
 * Adds nothing to the base store: its load only runs the base's empty default step.
 */
package com.kochava.tracker.settings;

import androidx.annotation.NonNull;

import com.kochava.core.storage.prefs.internal.StoragePrefs;

final class PushStoreImpl extends BaseSettingsStore implements PushStore
{
	PushStoreImpl(@NonNull final StoragePrefs storagePrefs)
	{
		super(storagePrefs);
	}
}
