/*
 * Keeps the push token, its send state, the enabled choice, received message ids and default
 * parameters, each under its own key in the key-value store, with nothing held in memory. A token
 * counts as sent once a positive send time is stored. So setPushTime(0) marks it unsent again, and
 * isPushPending turns true while a token is kept.
 */
package com.kochava.tracker.settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.JsonArray;
import com.kochava.core.json.JsonObject;
import com.kochava.core.storage.prefs.internal.StoragePrefs;

final class PushSettingsImpl extends BaseSettingsStore implements PushSettings
{
	PushSettingsImpl(@NonNull final StoragePrefs storagePrefs)
	{
		super(storagePrefs);
	}

	/** A token is waiting to be sent. */
	@Override
	public boolean isPushPending()
	{
		return getPushToken() != null && !isPushTokenSent();
	}

	@Override
	public boolean isPushTokenSent()
	{
		// Any positive time counts as sent; zero or a negative value reads as unsent.
		return storagePrefs.getLong("push.sent_time", 0) > 0;
	}

	@Override
	public boolean isPushEnabled()
	{
		// Reads as enabled while the app has said nothing; isPushEnabledSet is the only way to
		// tell that default from an explicit true.
		return storagePrefs.getBoolean("push.enabled", true);
	}

	/** Whether the app has said if push is enabled on this device. */
	@Override
	public boolean isPushEnabledSet()
	{
		return storagePrefs.has("push.enabled");
	}

	@Override
	public void setPushEnabled(final boolean isPushEnabled)
	{
		storagePrefs.setBoolean("push.enabled", isPushEnabled);
	}

	@Nullable
	@Override
	public String getPushToken()
	{
		return storagePrefs.getString("push.token", null);
	}

	@Override
	public void setPushToken(@NonNull final String pushToken)
	{
		storagePrefs.setString("push.token", pushToken);
	}

	@Override
	public void setPushVerified(final boolean isPushVerified)
	{
		storagePrefs.setBoolean("push.verified", isPushVerified);
	}

	@Override
	public void setPushTime(final long time)
	{
		storagePrefs.setLong("push.sent_time", time);
	}

	@Override
	public void setPushData(@Nullable final JsonArray pushData)
	{
		storagePrefs.setJsonArray("push.message_ids", pushData);
	}

	@NonNull
	@Override
	public JsonArray getPushData()
	{
		return storagePrefs.getJsonArray("push.message_ids");
	}

	@NonNull
	@Override
	public JsonObject getDefaultParameters()
	{
		return storagePrefs.getJsonObject("push.default_parameters", false);
	}

	@Override
	public void setDefaultParameters(@NonNull final JsonObject defaultParameters)
	{
		storagePrefs.setJsonObject("push.default_parameters", defaultParameters);
	}
}
