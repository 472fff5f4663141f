package com.kochava.tracker.modules.job.details.internal;

import androidx.annotation.NonNull;

import com.kochava.core.json.JsonObject2;

/**
 * A job that the collection server has handed this install, as JSON: valid with an id, kept until its expiry (none when 0).
 */
public final class JobDetails
{
	@NonNull
	private final JsonObject2 data;

	public JobDetails(@NonNull final JsonObject2 data)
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
