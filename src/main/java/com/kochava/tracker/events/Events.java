package com.kochava.tracker.events;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.JsonObject;
import com.kochava.core.json.JsonObjectWrapper;
import com.kochava.core.util.internal.TextUtil;
import com.kochava.tracker.Tracker;
import com.kochava.tracker.events.job.EventJob;

import org.json.JSONObject;

/**
 * Sends the app's events: a name, with data.
 */
public final class Events
{
	private static final Events instance = new Events();

	private Events() { }

	@NonNull
	public static Events getInstance()
	{
		return instance;
	}

	/** Sends the event with its data as JSON text; text that is not a JSON object goes as a string. */
	public void send(@NonNull final String name, @Nullable final String jsonData)
	{
		// Gives null for null text or for text that is not a JSON object.
		final JsonObject data = JsonObjectWrapper.parse(jsonData, false);
		final JsonObject event = JsonObjectWrapper.createEmpty();
		// With no data at all, the event goes with its name only.
		if (data != null) { event.putJsonObject("event_data", data); } else if (jsonData != null) { event.putString("event_data", jsonData); }
		schedule(name, event);
	}

	/** Sends the event with its data. */
	public void send(@NonNull final String name, @Nullable final JSONObject data)
	{
		final JsonObject event = JsonObjectWrapper.createEmpty();
		if (data != null) { event.putJsonObject("event_data", JsonObjectWrapper.wrap(data)); }
		schedule(name, event);
	}

	private void schedule(@Nullable final String name, @NonNull final JsonObject event)
	{
		// A null or blank name drops the event here, after its data was built.
		if (TextUtil.isNullOrBlank(name)) { return; }
		event.putString("event_name", name);
		Tracker.getInstance().schedule(EventJob.create(event));
	}
}
