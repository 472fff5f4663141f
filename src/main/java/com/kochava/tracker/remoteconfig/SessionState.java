package com.kochava.tracker.remoteconfig;

import androidx.annotation.NonNull;

import com.kochava.core.json.JsonObject;

/**
 * Settings related to sessions.
 */
@SuppressWarnings("unused")
public interface SessionState
{
    /**
     * If the module is enabled.
     *
     * @return The value.
     */
    boolean isEnabled();

    /**
     * The minimum duration in milliseconds.
     *
     * @return The value.
     */
    long getMinimumMillis();

    /**
     * The window duration in milliseconds.
     *
     * @return The value.
     */
    long getWindowMillis();

    /**
     * Serializes a state into a JSON object.
     *
     * @return The serialized object.
     */
    @NonNull JsonObject toJson();
}
