package com.kochava.tracker.remoteconfig;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.JsonObject;

/**
 * Settings for deferred deeplink delivery.
 */
@SuppressWarnings("unused")
public interface DeeplinkState
{
    /**
     * If deferred deeplinks are allowed.
     *
     * @return The value.
     */
    boolean isAllowDeferred();

    /**
     * The minimum duration in milliseconds to wait for a deferred deeplink.
     *
     * @return The value.
     */
    long getTimeoutMinimumMillis();

    /**
     * The maximum duration in milliseconds to wait for a deferred deeplink.
     *
     * @return The value.
     */
    long getTimeoutMaximumMillis();

    /**
     * Serializes a state into a JSON object.
     *
     * @return The serialized object.
     */
    @NonNull JsonObject toJson();

    /**
     * The deeplink prefetch settings.
     *
     * @return The value.
     */
    @Nullable DeeplinkPrefetchState getDeferredPrefetch();
}
