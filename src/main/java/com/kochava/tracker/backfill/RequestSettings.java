package com.kochava.tracker.backfill;

import androidx.annotation.NonNull;

import com.kochava.core.json.JsonObject;

/**
 * Contains the request features of a payload.
 */
public interface RequestSettings {
	/**
	 * Returns true if enabled.
	 *
	 * @return True if enabled.
	 */
	boolean isEnabled();

	/**
	 * The number of times to retry.
	 *
	 * @return The number of times to retry.
	 */
	int getRetryCount();

	/**
	 * The initial number of milliseconds to wait before additional retries.
	 *
	 * @return The initial number of milliseconds to wait before additional retries.
	 */
	long getRetryDelayMillis();

	/**
	 * The maximum retry delay in milliseconds.
	 *
	 * @return The maximum retry delay in milliseconds.
	 */
	long getMaxRetryDelayMillis();

	/**
	 * The reason to retry.
	 *
	 * @return The reason to retry.
	 */
	RetryPolicy getPolicy();

	/**
	 * The maximum amount of time the request is allowed to take in milliseconds before it times out.
	 *
	 * @return The number of milliseconds before the request times out.
	 */
	long getTimeoutMillis();

	/**
	 * The HTTP method to use when submitting a request.
	 *
	 * @return The HTTP method to use when submitting a request.
	 */
	@NonNull
	RequestMethod getMethod();

	/**
	 * Returns a non-null JsonObject representation for the request settings.
	 *
	 * @return A non-null JsonObject representation.
	 */
	@NonNull
	JsonObject toJson();
}
