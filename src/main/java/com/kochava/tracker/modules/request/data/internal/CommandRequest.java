package com.kochava.tracker.modules.request.data.internal;

import androidx.annotation.NonNull;

import com.kochava.core.json.JsonObject2;

/**
 * An instruction that the collection server has sent this install, as JSON: valid with an id, kept until its expiry (none when 0).
 */
public final class CommandRequest
{
	@NonNull
	private final JsonObject2 data;

	public CommandRequest(@NonNull final JsonObject2 data)
	{
		this.data = data;
	}

	public boolean isValid()
	{
		return !data.getString("id", "").isEmpty();
	}

	public long getExpiryTimeMillis()
	{
		return data.getLong("expires_millis", 0L);
	}

	@NonNull
	public JsonObject2 toJson()
	{
		return data;
	}
}
