package com.kochava.tracker.timer.internal;

import androidx.annotation.NonNull;

import com.kochava.core.json.JsonObject2;
import com.kochava.core.json.JsonObjectWrapper;

/**
 * The state of the install's timers, as JSON; empty until one runs.
 */
public final class Timer
{
	@NonNull
	private final JsonObject2 data;

	private Timer(@NonNull final JsonObject2 data)
	{
		this.data = data;
	}

	@NonNull
	public static Timer createDefault()
	{
		return new Timer(JsonObjectWrapper.createEmpty());
	}

	@NonNull
	public static Timer fromJson(@NonNull final JsonObject2 data)
	{
		return new Timer(data);
	}

	@NonNull
	public JsonObject2 toJson()
	{
		return data;
	}
}
