/*
 * Exposes one JSON value: its kind, validity and null checks, the raw value, and conversions to
 * string, object or array.
 */
package com.kochava.core.json;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface JsonValue
{
	boolean isValid();
	
	@Nullable
	JsonObject asJsonObject();
	
	@Nullable
	Object getValue();
	
	@Nullable
	JsonArray asJsonArray();
	
	@Nullable
	String asString();
	
	boolean isNull();
	
	@NonNull
	JsonType getType();
	
	@Override
	@NonNull
	String toString();
}
