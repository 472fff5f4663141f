/*
 * Holds one non-null value and works out its JsonType from that value on every call instead of
 * storing it. Null input becomes the shared JSONObject.NULL marker, and unsupported types become a
 * shared invalid marker. Because of this, equality, hashing and toString can treat all nulls alike
 * and all invalid values alike. Conversions delegate to ObjectUtil, and parse tries an object,
 * then an array, then a plain string.
 */
package com.kochava.core.json;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.util.internal.ObjectUtil;

import org.json.JSONObject;

public final class JsonValueWrapper implements JsonValue
{
	public static final Object nullValue = JSONObject.NULL;
	/**
	 * JsonType.fromValue maps exactly this instance to Invalid by identity, and a fresh Object
	 * never equals real data.
	 */
	public static final Object invalidMarker = new Object();
	private final Object value;
	
	/**
	 * The ofX factories pass arguments straight through, so ofString(null) throws here instead of
	 * becoming the null value.
	 */
	private JsonValueWrapper(@NonNull final Object value)
	{
		if (value == null)
		{
			throw new IllegalArgumentException("Argument cannot be null");
		}
		this.value = value;
	}
	
	@NonNull
	public static JsonValue ofBoolean(final boolean value)
	{
		return new JsonValueWrapper(value);
	}
	
	@NonNull
	public static JsonValue ofDouble(final double value)
	{
		return new JsonValueWrapper(value);
	}
	
	@NonNull
	public static JsonValue ofInt(final int value)
	{
		return new JsonValueWrapper(value);
	}
	
	@NonNull
	public static JsonValue ofJsonArray(@NonNull final JsonArray value)
	{
		return new JsonValueWrapper(value);
	}
	
	@NonNull
	public static JsonValue ofJsonObject(@NonNull final JsonObject value)
	{
		return new JsonValueWrapper(value);
	}
	
	@NonNull
	public static JsonValue ofLong(final long value)
	{
		return new JsonValueWrapper(value);
	}
	
	@NonNull
	public static JsonValue ofNull()
	{
		return new JsonValueWrapper(nullValue);
	}
	
	@NonNull
	public static JsonValue wrap(@Nullable final Object value)
	{
		// Null and invalid values are mapped to the shared marker objects.
		final JsonType type = JsonType.fromValue(value);
		
		if (value == null || type == JsonType.Null)
		{
			return new JsonValueWrapper(nullValue);
		}
		
		// Example: wrap(5L) keeps the Long, but a JsonObject other than JsonObjectWrapper becomes
		// the invalid marker, because fromValue matches exact classes.
		if (type == JsonType.Invalid)
		{
			return new JsonValueWrapper(invalidMarker);
		}
		
		return new JsonValueWrapper(value);
	}
	
	@Nullable
	public static JsonValue parse(@Nullable final String data)
	{
		// Tries an object first, then an array, then falls back to a plain string. No data is the
		// null value.
		if (data == null) { return ofNull(); }
		// Passing false makes a failed parse return null instead of an empty object, so the chain
		// falls through; text such as abc fails both parses and is wrapped as a string.
		final JsonObject castObject = JsonObjectWrapper.parse(data, false);
		if (castObject != null) { return ofJsonObject(castObject); }
		
		final JsonArray castArray = JsonArrayWrapper.parse(data, false);
		if (castArray != null) { return ofJsonArray(castArray); }
		
		return ofString(data);
	}
	
	@NonNull
	public static JsonValue ofString(@NonNull final String value)
	{
		return new JsonValueWrapper(value);
	}
	
	@Override
	public boolean isValid()
	{
		return getType() != JsonType.Invalid;
	}
	
	@Nullable
	@Override
	public JsonObject asJsonObject()
	{
		return ObjectUtil.optJsonObject(value, true);
	}
	
	@Nullable
	@Override
	public Object getValue()
	{
		return value;
	}
	
	@Nullable
	@Override
	public JsonArray asJsonArray()
	{
		return ObjectUtil.optJsonArray(value, true);
	}
	
	@Nullable
	@Override
	public String asString()
	{
		return ObjectUtil.optString(value, "");
	}
	
	@Override
	public boolean equals(final Object o)
	{
		if (this == o) { return true; }
		if (o == null || getClass() != o.getClass()) { return false; }
		
		final JsonValueWrapper that = (JsonValueWrapper)o;
		
		final JsonType thisType = getType();
		final JsonType thatType = that.getType();
		
		// Two nulls, or two invalid values, are equal whatever object they hold, so ofNull()
		// equals wrap(null).
		if (thisType != thatType) { return false; }
		if (thisType == JsonType.Invalid || thisType == JsonType.Null) { return true; }
		
		return ObjectUtil.isEqual(this.value, that.value);
	}
	
	@Override
	public boolean isNull()
	{
		return getType() == JsonType.Null;
	}
	
	@NonNull
	@Override
	public JsonType getType()
	{
		return JsonType.fromValue(value);
	}
	
	@Override
	public int hashCode()
	{
		final JsonType type = getType();
		
		// Appending the type name keeps the String "1" and the Int 1 on different hashes even
		// though their text matches.
		final String v = type == JsonType.Invalid ? "invalid" : value.toString();
		
		return (v + type).hashCode();
	}
	
	@NonNull
	@Override
	public String toString()
	{
		// Nulls print through JSONObject.NULL's toString as null.
		return getType() == JsonType.Invalid ? "invalid" : value.toString();
	}
}
