package com.kochava.tracker.remoteconfig;

import androidx.annotation.NonNull;

import com.kochava.core.json.JsonObject;

/**
 * Settings that describe how to perform requests.
 */
@SuppressWarnings("unused")
public interface NetworkState
{
    /**
     * If the request is enabled.
     *
     * @return The value.
     */
    boolean isEnabled();

    /**
     * The maximum number of retries.
     *
     * @return The value.
     */
    int getRetries();

    /**
     * The request timeout in milliseconds.
     *
     * @return The value.
     */
    long getTimeoutMillis();

    /**
     * Serializes a state into a JSON object.
     *
     * @return The serialized object.
     */
    @NonNull JsonObject toJson();
}
