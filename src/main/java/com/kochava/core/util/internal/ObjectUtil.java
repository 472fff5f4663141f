package com.kochava.core.util.internal;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.JsonArray;
import com.kochava.core.json.JsonArrayWrapper;
import com.kochava.core.json.JsonObject;
import com.kochava.core.json.JsonObjectWrapper;
import com.kochava.core.json.JsonValue;
import com.kochava.core.json.JsonValueWrapper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversions between raw org.json values and the JSON layer's values, and lenient reads of a value
 * as a given type: a value of another type, or one that does not convert, gives the default.
 */
public final class ObjectUtil
{
	private ObjectUtil() { }

	/** A raw org.json value as a JSON-safe value: objects and arrays wrapped, JSON null as the null value. */
	@Nullable
	public static Object fromRawValue(@Nullable final Object raw)
	{
		// Nested containers are wrapped, so callers never get org.json types back. The
		// JSONObject.NULL sentinel becomes the wrapper's null value rather than Java null, so a
		// stored null stays distinct from an absent entry.
		if (raw instanceof JSONObject) { return JsonObjectWrapper.wrap((JSONObject)raw); }
		if (raw instanceof JSONArray) { return JsonArrayWrapper.wrap((JSONArray)raw); }
		if (raw == JSONObject.NULL) { return JsonValueWrapper.nullValue; }
		return raw;
	}

	/** A JSON-safe value as the raw org.json value to store: wrappers unwrapped, null as JSON null. */
	@NonNull
	public static Object toRawValue(@Nullable final Object value)
	{
		if (value instanceof JsonObject) { return ((JsonObject)value).getRawObject(); }
		if (value instanceof JsonArray) { return ((JsonArray)value).getRawArray(); }
		// A plain value wrapper is unwrapped recursively, so whatever it holds goes through these
		// same rules.
		if (value instanceof JsonValue) { return toRawValue(((JsonValue)value).getValue()); }
		// Java null and the invalid marker are both stored as JSONObject.NULL, so this method
		// never returns null.
		if (value == null || value == JsonValueWrapper.invalidMarker) { return JSONObject.NULL; }
		return value;
	}

	/** Equality of JSON values; numbers compare by value, as a serialization round trip keeps them. */
	public static boolean isEqual(@Nullable final Object a, @Nullable final Object b)
	{
		if (a instanceof Number && b instanceof Number)
		{
			// Any Double or Float operand forces a double comparison, so Integer 5 equals Double
			// 5.0. Otherwise both sides compare as longs, so Integer 5 equals Long 5L.
			// Double.compare makes NaN equal NaN and keeps 0.0 apart from -0.0.
			final boolean integral = !(a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float);
			return integral ? ((Number)a).longValue() == ((Number)b).longValue()
					: Double.compare(((Number)a).doubleValue(), ((Number)b).doubleValue()) == 0;
		}
		// Non-numbers compare by identity first, then by equals, so two nulls are equal.
		return a == b || (a != null && a.equals(b));
	}

	private static boolean isMissing(@Nullable final Object value)
	{
		// Java null, the wrapper's null value and the invalid marker all count as missing for
		// optString.
		return value == null || value == JsonValueWrapper.nullValue || value == JsonValueWrapper.invalidMarker;
	}

	@Nullable
	public static String optString(@Nullable final Object value, @Nullable final String defaultValue)
	{
		if (isMissing(value)) { return defaultValue; }
		// Any other present value is turned into text, so the number 3 gives "3".
		return value instanceof String ? (String)value : value.toString();
	}

	/** A number, or text that reads as one, as a double; otherwise null. */
	@Nullable
	private static Double toDouble(@Nullable final Object value)
	{
		if (value instanceof Number) { return ((Number)value).doubleValue(); }
		if (value instanceof String)
		{
			// Surrounding whitespace is trimmed, and text that does not parse gives null instead
			// of throwing.
			try { return Double.parseDouble(((String)value).trim()); }
			catch (final NumberFormatException ignore) { }
		}
		return null;
	}

	@Nullable
	public static Integer optInteger(@Nullable final Object value, @Nullable final Integer defaultValue)
	{
		// An Integer passes through unchanged. Anything else goes through a double and is
		// truncated toward zero, so "7.9" gives 7, and a value beyond the int range clamps to
		// Integer.MAX_VALUE or MIN_VALUE.
		if (value instanceof Integer) { return (Integer)value; }
		final Double number = toDouble(value);
		return number == null ? defaultValue : Integer.valueOf(number.intValue());
	}

	public static int optInt(@Nullable final Object value, final int defaultValue)
	{
		// The boxed default is never null, so unboxing the result cannot fail for a missing value.
		return optInteger(value, defaultValue);
	}

	@Nullable
	public static Long optLong(@Nullable final Object value, @Nullable final Long defaultValue)
	{
		// Integers, longs and integral text are read exactly before any double conversion, because
		// a double loses precision above 2^53: "9007199254740993" would otherwise come back one
		// lower.
		if (value instanceof Integer || value instanceof Long) { return ((Number)value).longValue(); }
		if (value instanceof String)
		{
			try { return Long.parseLong(((String)value).trim()); }
			catch (final NumberFormatException ignore) { }
		}
		// Other numbers, and decimal text such as "2.7", are truncated through a double, giving 2.
		final Double number = toDouble(value);
		return number == null ? defaultValue : Long.valueOf(number.longValue());
	}

	@Nullable
	public static Double optDouble(@Nullable final Object value, @Nullable final Double defaultValue)
	{
		final Double number = toDouble(value);
		return number == null ? defaultValue : number;
	}

	@Nullable
	public static Boolean optBoolean(@Nullable final Object value, @Nullable final Boolean defaultValue)
	{
		if (value instanceof Boolean) { return (Boolean)value; }
		// Text compares case-insensitively, so "TRUE" gives true. A null becomes the text "null"
		// and falls through to the default.
		if ("true".equalsIgnoreCase(String.valueOf(value))) { return true; }
		if ("false".equalsIgnoreCase(String.valueOf(value))) { return false; }
		return defaultValue;
	}

	@Nullable
	public static JsonObject optJsonObject(@Nullable final Object value, final boolean makeIfMissing)
	{
		if (value instanceof JsonObject) { return (JsonObject)value; }
		if (value instanceof String)
		{
			// Text that parses as a JSON object is returned. When parsing yields null, the method
			// falls through to the fallback.
			final JsonObject parsed = JsonObjectWrapper.parse((String)value, false);
			if (parsed != null) { return parsed; }
		}
		// With makeIfMissing set, the caller gets a new empty object instead of null.
		return makeIfMissing ? JsonObjectWrapper.createEmpty() : null;
	}

	@Nullable
	public static JsonArray optJsonArray(@Nullable final Object value, final boolean makeIfMissing)
	{
		if (value instanceof JsonArray) { return (JsonArray)value; }
		if (value instanceof String)
		{
			final JsonArray parsed = JsonArrayWrapper.parse((String)value, false);
			if (parsed != null) { return parsed; }
		}
		return makeIfMissing ? JsonArrayWrapper.createEmpty() : null;
	}

	@NonNull
	public static <T> List<T> copyList(@NonNull final List<T> list)
	{
		// The copy is shallow: the list is new, but its elements are shared with the original.
		return new ArrayList<>(list);
	}

	/** The array's non-empty strings as URIs. */
	@NonNull
	public static Uri[] toUriArray(@NonNull final JsonArray array)
	{
		final List<Uri> uris = new ArrayList<>();
		for (final String text : toStringArray(array))
		{
			// Empty strings are skipped, so no empty Uri enters the result. Other text is parsed
			// as given, without any check.
			if (!text.isEmpty()) { uris.add(Uri.parse(text)); }
		}
		return uris.toArray(new Uri[0]);
	}

	/** The array's strings, in order; entries that are not strings are left out. */
	@NonNull
	public static String[] toStringArray(@NonNull final JsonArray array)
	{
		final List<String> strings = new ArrayList<>();
		for (int i = 0; i < array.length(); i++)
		{
			final String text = array.getString(i, null);
			// An entry for which getString yields null is skipped, so the result can be shorter
			// than the array.
			if (text != null) { strings.add(text); }
		}
		return strings.toArray(new String[0]);
	}

	@NonNull
	public static JsonArray toJsonArray(@NonNull final String[] strings)
	{
		final JsonArray array = JsonArrayWrapper.createEmpty();
		for (final String text : strings)
		{
			array.addString(text, true);
		}
		return array;
	}

	@Nullable
	public static <T> T coalesce(@Nullable final T first, @Nullable final T second)
	{
		// Only null falls through to second; an empty string or zero as first is kept.
		return first != null ? first : second;
	}
}
