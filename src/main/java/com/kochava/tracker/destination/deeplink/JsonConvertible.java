package com.kochava.tracker.destination.deeplink;

import androidx.annotation.NonNull;

import com.kochava.core.json.JsonObject;

/**
 * Exposes a single method which allows it to be converted into JSON.
 */
public interface JsonConvertible
{
    @NonNull JsonObject toJson();
}
