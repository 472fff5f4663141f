package com.kochava.core.json;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The kinds of value a JsonValue can hold. Invalid marks anything that cannot be represented.
 */
public enum JsonType
{
	Invalid,
	Null,
	String,
	Boolean,
	Int,
	Long,
	Float,
	Double,
	JsonObject,
	JsonArray;
	
	
	/**
	 * Gets the JsonType for the given object if it can be determined.
	 *
	 * @param value The object to check.
	 * @return The JsonType of the given object if it can be resolved.
	 */
	@SuppressWarnings("WeakerAccess")
	@NonNull
	public static JsonType fromValue(@Nullable final Object value)
	{
		// Both Java null and JSONObject.NULL map to Null. The marker objects are matched by
		// identity.
		if (value == null || value == JsonValueWrapper.nullValue)
		{
			return Null;
		}
		
		if (value == JsonValueWrapper.invalidMarker)
		{
			return Invalid;
		}
		
		// Determine the object by the objects type.
		
		Class<?> clazz = value.getClass();
		
		if (clazz == String.class)
		{
			return String;
		}
		
		if (clazz == boolean.class || clazz == Boolean.class)
		{
			return Boolean;
		}
		
		if (clazz == int.class || clazz == Integer.class)
		{
			return Int;
		}
		
		if (clazz == long.class || clazz == Long.class)
		{
			return Long;
		}
		
		if (clazz == float.class || clazz == Float.class)
		{
			return Float;
		}
		
		if (clazz == double.class || clazz == Double.class)
		{
			return Double;
		}
		
		// Matching is by exact class, so any other implementation or subclass of JsonObject or
		// JsonArray resolves to Invalid.
		if (clazz == JsonObject.class || clazz == JsonObjectWrapper.class)
		{
			return JsonObject;
		}
		
		if (clazz == JsonArray.class || clazz == JsonArrayWrapper.class)
		{
			return JsonArray;
		}
		
		return Invalid;
	}
}
