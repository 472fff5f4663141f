package com.kochava.tracker.backfill;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.kochava.core.json.JsonObject;
import com.kochava.core.json.JsonObjectWrapper;
import com.kochava.core.util.internal.TimeUtils;
import com.kochava.tracker.job.JobContext;

/**
 * Makes the payloads the tracker sends, and reads them back from their queues.
 */
public final class PayloadFactory {

	private PayloadFactory() {
	}

	/** The payload as a queue kept it. */
	@NonNull
	public static ConsentPayload fromJson(@NonNull JsonObject json) {
		return new Payload(json);
	}

	/** A payload to the given URL, made now in the run that started at startTimeMillis. */
	@NonNull
	public static ConsentPayload create(@NonNull RetryPolicy kind, long startTimeMillis, int startCount, long nowMillis, @NonNull Uri uri) {
		// The envelope holds no app state here, and the given URI overrides the kind's URL.
		return new Payload(kind, uri, envelope(kind, startTimeMillis, startCount, nowMillis));
	}

	/** A payload to the collection URL of its kind, with the app's state at the time. */
	@NonNull
	public static ConsentPayload build(@NonNull RetryPolicy kind, long startTimeMillis, int startCount, long nowMillis,
									   long uptimeMillis, @NonNull String instanceState, int instanceStateCount) {
		final JsonObject envelope = envelope(kind, startTimeMillis, startCount, nowMillis);
		// Uptime stays fractional, unlike the rounded times of the envelope.
		envelope.putDouble("uptime", TimeUtils.toSeconds(uptimeMillis));
		envelope.putString("state", instanceState);
		envelope.putInt("state_active_count", instanceStateCount);
		return new Payload(kind, Uri.EMPTY, envelope);
	}

	/** A payload of the kind for a job: built now, with the app's state and the controller's values. */
	@NonNull
	public static ConsentPayload build(@NonNull RetryPolicy kind, @NonNull JobContext context) {
		// App state is read first. applyTo runs last, so the controller's values and its key
		// filter apply to the finished payload.
		final ConsentPayload payload = build(kind, context.config.getStartTime(), context.profile.getIdentityStore().getStartCount(),
				TimeUtils.nowMillis(), context.networkClient.getUptimeMillis(), context.networkClient.getInstanceState(),
				context.networkClient.getInstanceStateCount());
		payload.applyTo(context.config.getContext(), context.controller);
		return payload;
	}

	/**
	 * Every payload's envelope: the action name, the start count, and the launch and current times
	 * rounded to whole seconds.
	 */
	@NonNull
	private static JsonObject envelope(@NonNull RetryPolicy kind, long startTimeMillis, int startCount, long nowMillis) {
		final JsonObject envelope = JsonObjectWrapper.createEmpty();
		envelope.putString("action", kind.value);
		envelope.putInt("starts", startCount);
		envelope.putLong("launch_time", Math.round(TimeUtils.toSeconds(startTimeMillis)));
		envelope.putLong("usertime", Math.round(TimeUtils.toSeconds(nowMillis)));
		return envelope;
	}
}
