/*
 * Read-only access to the stored default event parameters, as a settings store.
 */
package com.kochava.tracker.settings;

import androidx.annotation.NonNull;

import com.kochava.core.json.JsonObject;

public interface DefaultParametersProvider extends SettingsStore
{
	@NonNull JsonObject getDefaultParameters();
}
