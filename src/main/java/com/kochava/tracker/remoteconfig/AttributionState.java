package com.kochava.tracker.remoteconfig;

import androidx.annotation.NonNull;

import com.kochava.core.json.JsonObject;

/**
 * Settings related to attribution.
 */
@SuppressWarnings("unused")
public interface AttributionState
{
    /**
     * If the module is enabled.
     *
     * @return The value.
     */
    boolean isEnabled();

    /**
     * The duration in milliseconds to wait for attribution.
     *
     * @return The value.
     */
    long getWaitMillis();

    /**
     * Serializes a state into a JSON object.
     *
     * @return The serialized object.
     */
    @NonNull JsonObject toJson();
}
