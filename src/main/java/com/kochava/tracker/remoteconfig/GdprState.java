package com.kochava.tracker.remoteconfig;

import androidx.annotation.NonNull;

import com.kochava.core.json.JsonObject;

/**
 * Settings related to GDPR and the region of the current device.
 */
@SuppressWarnings("unused")
public interface GdprState
{
    /**
     * If the user's device resides in a GDPR region.
     *
     * @return The value.
     */
    boolean getGdprApplies();

    /**
     * If GDPR handling is enabled.
     *
     * @return The value.
     */
    boolean getGdprEnabled();

    /**
     * Serializes a state into a JSON object.
     *
     * @return The serialized object.
     */
    @NonNull JsonObject toJson();
}
