/*
 * Holds a resend id and an updates flag. The values come either from create, which gives an empty
 * id with updates on, or from fromJson, which reads them from JSON. toJson writes them back under
 * the same keys.
 */
package com.kochava.tracker.remoteconfig;

import androidx.annotation.NonNull;
import com.kochava.core.json.JsonObject;
import com.kochava.core.json.JsonObjectWrapper;

/**
 * Resend settings read from JSON, where {@link #create()} provides the default values.
 */
public final class DefaultResendSettings
		implements InstallSettings
{
	@NonNull
	private final String resendId;
	
	private final boolean updatesEnabled;
	
	private DefaultResendSettings()
	{
		resendId = "";
		updatesEnabled = true;
	}
	
	public static InstallSettings create()
	{
		return new DefaultResendSettings();
	}
	
	public static InstallSettings fromJson(final JsonObject json)
	{
		// The empty-string default keeps resendId non-null, as its annotation requires, when the
		// key is absent.
		final String resendId = json.getString("resend_id", "");
		
		final boolean updatesEnabled = json.getBoolean("updates_enabled", Boolean.TRUE);
		
		return new DefaultResendSettings(resendId, updatesEnabled);
	}
	
	private DefaultResendSettings(
			@NonNull final String resendId,
			final boolean updatesEnabled)
	{
		this.resendId = resendId;
		this.updatesEnabled = updatesEnabled;
	}
	
	@NonNull
	@Override
	public String getResendId()
	{
		return resendId;
	}
	
	@Override
	public boolean isUpdatesEnabled()
	{
		return updatesEnabled;
	}
	
	@Override
	public JsonObject toJson()
	{
		final JsonObject jsonObject = JsonObjectWrapper.createEmpty();
		
		// The same keys as fromJson, so a saved object reads back unchanged.
		jsonObject.putString("resend_id", resendId);
		jsonObject.putBoolean("updates_enabled", updatesEnabled);
		
		return jsonObject;
	}
}
