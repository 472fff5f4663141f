package com.kochava.tracker.modules.result.data.internal;

import androidx.annotation.NonNull;

import com.kochava.core.json.JsonObject2;

/**
 * The outcome of an instruction, kept until it is sent, as JSON: valid with an id, kept until its expiry (none when 0).
 */
public final class CommandResult
{
	@NonNull
	private final JsonObject2 data;

	public CommandResult(@NonNull final JsonObject2 data)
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
