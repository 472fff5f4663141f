package com.kochava.tracker.privacy.profile.internal;

import androidx.annotation.NonNull;

import com.kochava.core.json.JsonObject;
import com.kochava.tracker.backfill.RetryPolicy;

import java.util.List;

/**
 * Read-only access to the sleep settings of one category.
 */
public interface SleepConfigView
{
    /**
     * The sleep flag of this category.
     */
    boolean isSleep();

    /**
     * The payload types listed for this category.
     */
    @NonNull
    List<RetryPolicy> getPayloads();

    /**
     * The keys listed for this category.
     */
    @NonNull
    List<String> getKeys();

    /**
     * Retrieves the name of this config entry
     */
    @NonNull
    String getName();

    /**
     * Serializes this object to json.
     */
    @NonNull
    JsonObject toJson();
}
