package com.kochava.tracker.remoteconfig;

import androidx.annotation.NonNull;

import com.kochava.core.json.JsonObject;

/**
 * Settings which indicate when to send an event.
 */
@SuppressWarnings("unused")
public interface ResendState
{
    /**
     * If the request is enabled.
     *
     * @return The value.
     */
    boolean isEnabled();

    /**
     * The resend identifier.
     *
     * @return The value.
     */
    @NonNull String getResendId();

    /**
     * Serializes a state into a JSON object.
     *
     * @return The serialized object.
     */
    @NonNull JsonObject toJson();
}
