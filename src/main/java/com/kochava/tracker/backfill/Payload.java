/*
 * Holds one queued payload: its kind, an optional target URL, an envelope of tracker values and a
 * data object. applyTo fills both objects from the controller's data points and then drops the
 * data keys the module does not allow. buildPayload sends the envelope as a JSON POST with the
 * data nested under "data"; a click is instead a plain request to its own URL. toJson and the JSON
 * constructor store and restore all four parts, so a queue can keep the payload.
 */
package com.kochava.tracker.backfill;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.JsonObject;
import com.kochava.core.json.JsonObjectWrapper;
import com.kochava.core.json.JsonValueWrapper;
import com.kochava.core.network.internal.NetworkResponse;
import com.kochava.tracker.modules.base.Module;
import com.kochava.tracker.modules.base.TrackerController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * One payload: its envelope (config) and data, sent as JSON to the URL of its kind, or fetched
 * from its own URL for a click.
 */
final class Payload implements ConsentPayload {

	private static final int TIMEOUT_MILLIS = 30000;

	@NonNull
	private final RetryPolicy kind;
	@NonNull
	private final Uri uri;
	@NonNull
	private final JsonObject config;
	@NonNull
	private final JsonObject data;

	Payload(@NonNull RetryPolicy kind, @NonNull Uri uri, @NonNull JsonObject config) {
		this.kind = kind;
		this.uri = uri;
		this.config = config;
		// A new payload starts with empty data, which applyTo fills.
		this.data = JsonObjectWrapper.createEmpty();
	}

	Payload(@NonNull JsonObject json) {
		final RetryPolicy stored = RetryPolicy.fromValue(json.getString("kind", ""));
		// A missing or unknown stored kind falls back to the event kind instead of failing.
		this.kind = stored != null ? stored : RetryPolicy.Event;
		// An absent stored URL parses from empty text, so buildPayload falls back to the kind's
		// URL.
		this.uri = Uri.parse(json.getString("uri", ""));
		this.config = json.getJsonObject("config", true);
		this.data = json.getJsonObject("data", true);
	}

	/** The payload may go now: its kind is on and not held back, an event's name not denied. */
	@Override
	public boolean isApplicable(@NonNull Context context, @NonNull Module module) {
		return module.isAllowed(kind, data.getString("event_name", ""));
	}

	/** Takes the controller's values, and drops the data keys it does not allow. */
	@Override
	public void applyTo(@NonNull Context context, @NonNull Module module) {
		if (module instanceof TrackerController) {
			((TrackerController) module).getDataPoints().fill(config, data);
		}
		// Keys are filtered after the fill, so values the controller has just added are filtered
		// too.
		for (final String key : data.getKeys()) {
			if (!module.isKeyAllowed(key)) {
				data.remove(key);
			}
		}
	}

	/** Sends the payload once; null while its kind has no URL. */
	@Nullable
	@Override
	public NetworkResponse buildPayload(@NonNull Context context, int infoPayloadId, @NonNull long[] installedAtMillis) {
		// The payload's own URL wins. Without one, the kind's URL from remote config is used, and
		// while that URL is still empty nothing is sent and null is returned.
		final Uri target = Uri.EMPTY.equals(uri) ? kind.getUri() : uri;
		if (Uri.EMPTY.equals(target) || target.toString().isEmpty()) {
			return null;
		}
		try {
			final HttpURLConnection connection = (HttpURLConnection) new URL(target.toString()).openConnection();
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);
			if (kind != RetryPolicy.Click) {
				final JsonObject body = config.copy();
				// Each send adds a new random nt_id, so a retried payload carries a new id every
				// time. Writing it into a copy keeps the stored envelope free of it.
				body.putString("nt_id", UUID.randomUUID().toString());
				body.putJsonObject("data", data);
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(body.toString().getBytes(StandardCharsets.UTF_8));
				}
			}
			final int code = connection.getResponseCode();
			// Any 2xx code counts as success. For other codes the error stream is read, and read
			// returns empty text when that stream is null.
			final boolean success = code >= 200 && code < 300;
			final String text = read(success ? connection.getInputStream() : connection.getErrorStream());
			connection.disconnect();
			// An empty body becomes an empty object, so the response always carries a JSON value.
			return new NetworkResponse(success, text.isEmpty()
					? JsonValueWrapper.ofJsonObject(JsonObjectWrapper.createEmpty()) : JsonValueWrapper.parse(text));
		} catch (IOException e) {
			// Any I/O failure, including a connect or read timeout after 30 seconds, becomes an
			// unsuccessful response with a null value instead of an exception.
			return new NetworkResponse(false, JsonValueWrapper.ofNull());
		}
	}

	@NonNull
	private static String read(@Nullable InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		// try-with-resources closes the stream even when a read fails.
		try (InputStream stream = in) {
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			final byte[] buffer = new byte[4096];
			for (int n = stream.read(buffer); n >= 0; n = stream.read(buffer)) {
				out.write(buffer, 0, n);
			}
			// The bytes are decoded as UTF-8 only after all of them are read, so a multi-byte
			// character split across two buffers stays intact.
			return out.toString(StandardCharsets.UTF_8.name());
		}
	}

	@NonNull
	@Override
	public JsonObject getConfig() {
		return config;
	}

	@NonNull
	@Override
	public JsonObject getData() {
		return data;
	}

	@NonNull
	@Override
	public JsonObject toJson() {
		final JsonObject json = JsonObjectWrapper.createEmpty();
		// The kind is stored by its name, which fromValue reads back in the JSON constructor.
		json.putString("kind", kind.value);
		json.putString("uri", uri.toString());
		json.putJsonObject("config", config);
		json.putJsonObject("data", data);
		return json;
	}
}
