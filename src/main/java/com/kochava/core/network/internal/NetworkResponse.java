package com.kochava.core.network.internal;

import androidx.annotation.NonNull;

import com.kochava.core.json.JsonValue;

/**
 * The answer to a request: whether it succeeded, and the JSON it carried.
 */
public final class NetworkResponse
{
	private final boolean success;
	@NonNull
	private final JsonValue data;

	/**
	 * Data is present even when the request failed; check isSuccess first.
	 */
	public NetworkResponse(final boolean success, @NonNull final JsonValue data)
	{
		this.success = success;
		this.data = data;
	}

	public boolean isSuccess()
	{
		return success;
	}

	@NonNull
	public JsonValue getData()
	{
		return data;
	}
}
