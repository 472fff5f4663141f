package com.kochava.tracker.remoteconfig;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.JsonObject;

/**
 * The state of the prefetched deeplink, if any.
 */
@SuppressWarnings("unused")
public interface DeeplinkPrefetchState
{
    /**
     * If the payload contains a valid deeplink.
     *
     * @return The value.
     */
    boolean isMatch();

    /**
     * The deeplink payload, if any.
     *
     * @return The value.
     */
    @Nullable JsonObject getDeeplink();

    /**
     * Serializes a state into a JSON object.
     *
     * @return The serialized object.
     */
    @NonNull JsonObject toJson();
}
