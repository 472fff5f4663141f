/*
 * Declares the single method a type provides to turn itself into a non-null JsonObject.
 */
package com.kochava.tracker.json;

import androidx.annotation.NonNull;

import com.kochava.core.json.JsonObject;

public interface JsonSerializable
{
    @NonNull
    JsonObject toJson();
}
