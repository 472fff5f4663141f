/*
 * Declares push-related settings: the enabled flag, the token and its sent and verified state, the
 * push time, stored push data and default parameters.
 */
package com.kochava.tracker.settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.JsonArray;
import com.kochava.core.json.JsonObject;

public interface PushSettings extends SettingsStore
{
	boolean isPushPending();

	boolean isPushTokenSent();

	boolean isPushEnabled();

	void setPushEnabled(boolean isPushEnabled);

	/**
	 * Unlike most getters here, the token getter has no nullness annotation, while its setter
	 * requires a non-null token.
	 */
	String getPushToken();

	void setPushToken(@NonNull String pushToken);

	void setPushVerified(boolean isPushVerified);

	void setPushTime(long time);

	void setPushData(@Nullable JsonArray pushData);

	@Nullable JsonArray getPushData();

	JsonObject getDefaultParameters();

	void setDefaultParameters(@NonNull JsonObject defaultParameters);

	boolean isPushEnabledSet();
}
