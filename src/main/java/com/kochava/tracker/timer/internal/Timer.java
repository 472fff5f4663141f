package com.kochava.tracker.timer.internal;

import androidx.annotation.NonNull;

import com.kochava.core.json.JsonObject;
import com.kochava.core.json.JsonObjectWrapper;

/**
 * The state of the install's timers, as JSON; empty until one runs.
 */
public final class Timer
{
	@NonNull
	private final JsonObject data;

	private Timer(@NonNull final JsonObject data)
	{
		// The object is kept as given, not copied; toJson returns that same object, so changing it
		// changes the timer.
		this.data = data;
	}

	@NonNull
	public static Timer createDefault()
	{
		return new Timer(JsonObjectWrapper.createEmpty());
	}

	@NonNull
	public static Timer fromJson(@NonNull final JsonObject data)
	{
		return new Timer(data);
	}

	@NonNull
	public JsonObject toJson()
	{
		return data;
	}
}
