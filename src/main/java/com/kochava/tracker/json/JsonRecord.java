package com.kochava.tracker.json;

import androidx.annotation.NonNull;

import com.kochava.core.json.JsonObject;

/**
 * A record the collection server handed this install, kept as its JSON: valid with an id, kept
 * until its expiry (none when 0).
 */
public abstract class JsonRecord implements JsonSerializable
{
	@NonNull
	private final JsonObject data;

	protected JsonRecord(@NonNull final JsonObject data)
	{
		this.data = data;
	}

	public final boolean isValid()
	{
		// A missing or empty id makes the record invalid.
		return !data.getString("id", "").isEmpty();
	}

	public final long getExpiryTimeMillis()
	{
		// 0 when absent, which means no expiry.
		return data.getLong("expires_millis", 0L);
	}

	@NonNull
	@Override
	public final JsonObject toJson()
	{
		// Returns the held object itself, so changes to it change the record.
		return data;
	}
}
