package com.kochava.tracker.remoteconfig;

import androidx.annotation.NonNull;

import com.kochava.core.json.JsonObject;

/**
 * General settings
 */
@SuppressWarnings("unused")
public interface GeneralState
{
    /**
     * If the SDK is disabled.
     *
     * @return The value.
     */
    boolean isSdkDisabled();

    /**
     * The app identifier override value.
     *
     * @return The value.
     */
    @NonNull String getAppIdOverride();

    /**
     * The device identifier override value.
     *
     * @return The value.
     */
    @NonNull String getDeviceIdOverride();

    /**
     * Serializes a state into a JSON object.
     *
     * @return The serialized object.
     */
    @NonNull JsonObject toJson();
}
