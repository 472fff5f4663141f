package com.kochava.tracker.remoteconfig;

import androidx.annotation.NonNull;

import com.kochava.core.json.JsonObject;

/**
 * Settings which describe how to retrieve configuration information.
 */
@SuppressWarnings("unused")
public interface ConfigState
{
    /**
     * The init token.
     *
     * @return The value.
     */
    @NonNull String getInitToken();

    /**
     * The duration in milliseconds until a configuration is considered stale.
     *
     * @return The value.
     */
    long getStalenessMillis();

    /**
     * Serializes a state into a JSON object.
     *
     * @return The serialized object.
     */
    @NonNull JsonObject toJson();
}
