/*
 * Wraps one JSON object that holds the install's attribution, read through InstallAttributionState
 * and stored as it is through toJson. The object carries a retrieved flag, a first-install flag
 * and the server's response. create sets all three; the default leaves them unset, so both flags
 * read false.
 */
package com.kochava.tracker.attribution.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.JsonObject;
import com.kochava.core.json.JsonObjectWrapper;
import com.kochava.tracker.attribution.InstallAttributionResult;
import com.kochava.tracker.json.JsonSerializable;

/**
 * The install's attribution as kept: not retrieved until the server has answered.
 */
public final class AttributionResult implements InstallAttributionState, InstallAttributionResult, JsonSerializable
{
	@NonNull
	private final JsonObject data;

	private AttributionResult(@NonNull final JsonObject data)
	{
		this.data = data;
	}

	@NonNull
	public static AttributionResult createDefault()
	{
		return new AttributionResult(JsonObjectWrapper.createEmpty());
	}

	/** The server's answer as retrieved now. */
	@NonNull
	public static AttributionResult create(@NonNull final JsonObject response, final boolean firstInstall)
	{
		final JsonObject data = JsonObjectWrapper.createEmpty();
		data.putBoolean("retrieved", true);
		data.putBoolean("first_install", firstInstall);
		data.putJsonObject("response", response);
		return new AttributionResult(data);
	}

	@NonNull
	public static AttributionResult fromJson(@Nullable final JsonObject data)
	{
		// A null stored object gives the default, so a device with nothing kept reads as not
		// retrieved.
		return data == null ? createDefault() : new AttributionResult(data);
	}

	@Override
	public boolean isRetrieved()
	{
		return data.getBoolean("retrieved", Boolean.FALSE);
	}

	@Override
	public boolean isFirstInstall()
	{
		return data.getBoolean("first_install", Boolean.FALSE);
	}

	@NonNull
	@Override
	public JsonObject getRawResponse()
	{
		return data.getJsonObject("response", true);
	}

	@NonNull
	@Override
	public JsonObject toJson()
	{
		// The live object is returned, not a copy, so any change made through it also changes this
		// result.
		return data;
	}
}
