package com.kochava.core.json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.util.internal.ObjectUtil;

import org.json.JSONObject;

/**
 * Wraps an org.json JSONObject by reference, and every public method locks on this wrapper (equals
 * only while it reads its own values).
 */
public final class JsonObjectWrapper implements JsonObject
{
	@NonNull
	private final JSONObject object;
	
	private JsonObjectWrapper(@NonNull final JSONObject jsonObject)
	{
		this.object = jsonObject;
	}
	
	/**
	 * A simplified wrapper wrapping a JSONObject in a more useful type.
	 * <p>
	 * The JSONObject is passed by reference so any changes to it, from any place in the application will be visible within this wrapper.
	 *
	 * @param jsonObject The JSONObject to wrap.
	 * @return The JsonObject equivalent.
	 */
	public static JsonObject wrap(@NonNull final JSONObject jsonObject)
	{
		return new JsonObjectWrapper(jsonObject);
	}
	
	/**
	 * Attempts to parse the given string into a JSONObject. Returns an empty object if it fails.
	 *
	 * @param data A string that should represent an JSONObject
	 * @return The JsonObject representation.
	 */
	@NonNull
	public static JsonObject parseOrEmpty(@Nullable final String data)
	{
		return parse(data, true);
	}
	
	/**
	 * Attempts to parse the given string into a JSONObject. Returns null if it resolved to anything except a JSONObject in the root level.
	 *
	 * @param data           A string that should represent an JSONObject
	 * @param returnIfFailed If true, return a JsonObject always, empty if data failed to parse.
	 * @return The JsonObject representation.
	 */
	@Nullable
	public static JsonObject parse(@Nullable final String data, final boolean returnIfFailed)
	{
		try
		{
			// Any parse failure, including a null string, ends in the catch. returnIfFailed then
			// picks between an empty object and null.
			return JsonObjectWrapper.wrap(new JSONObject(data));
		}
		catch (final Exception e)
		{
			if (returnIfFailed) { return createEmpty(); }
			return null;
		}
	}
	
	/**
	 * Converts the value in the JsonObject to a JSON safe value.
	 *
	 * @param key The key of the value to retrieve.
	 * @return A JSON safe value.
	 */
	private Object valueFor(@NonNull final String key)
	{
		// opt() returns null for an absent key, so callers treat null as "missing".
		final Object d = object.opt(key);
		
		if (d == null) { return null; }
		
		return ObjectUtil.fromRawValue(d);
	}
	
	/**
	 * Puts the designated value into the object.
	 *
	 * @param key   The key to place the object under.
	 * @param value The object to be parsed.
	 * @return A boolean indicating success.
	 */
	private boolean putValue(@NonNull final String key, @Nullable final Object value)
	{
		try
		{
			// JSONObject.put throws for NaN or infinite doubles. That exception is caught here and
			// reported as false.
			object.put(key, ObjectUtil.toRawValue(value));
			return true;
		}
		catch (final Exception ignore) { }
		
		return false;
	}
	
	/**
	 * Creates a new empty JsonObject.
	 *
	 * @return A new JsonObject.
	 */
	@NonNull
	public static JsonObject createEmpty()
	{
		return new JsonObjectWrapper(new JSONObject());
	}
	
	/**
	 * Returns a boolean indicating if a value at the given key matches the target value.
	 *
	 * @param key    The key to check.
	 * @param target The object to compare to the value at the key.
	 * @return The boolean indicating if the value matches.
	 */
	public synchronized boolean matchesValue(@NonNull final String key, @Nullable final Object target)
	{
		final Object a = this.valueFor(key);
		
		// The target may be a raw value, or a Wrapped value, so map the gotten value
		final Object matcher;
		
		if (target instanceof JsonValue)
		{
			matcher = JsonValueWrapper.wrap(a);
		}
		else
		{
			matcher = a;
		}
		
		return ObjectUtil.isEqual(target, matcher);
	}
	
	@Override
	public synchronized boolean putLong(@NonNull final String key, final long value)
	{
		return putValue(key, value);
	}
	
	@Override
	public synchronized boolean putBoolean(@NonNull final String key, final boolean value)
	{
		return putValue(key, value);
	}
	
	@Override
	public synchronized boolean putInt(@NonNull final String key, final int value)
	{
		return putValue(key, value);
	}
	
	@Override
	public synchronized boolean putString(@NonNull final String key,
										  @Nullable final String value)
	{
		return putValue(key, value);
	}
	
	@Nullable
	@Override
	public synchronized JsonArray getJsonArray(@NonNull final String key,
											   final boolean makeIfEmpty)
	{
		return ObjectUtil.optJsonArray(valueFor(key), makeIfEmpty);
	}
	
	@Override
	public boolean equals(@Nullable final Object o)
	{
		if (this == o) { return true; }
		if (o == null || getClass() != o.getClass()) { return false; }
		
		final JsonObjectWrapper that = (JsonObjectWrapper)o;
		
		// This map's values are read under its own lock and compared after it is released, so no
		// thread holds both locks and two threads comparing a pair in opposite order cannot deadlock.
		final Map<String, Object> values = new HashMap<>();
		synchronized (this)
		{
			for (final String k : this.getKeys()) { values.put(k, this.valueFor(k)); }
		}
		
		// If the size is different, then the map cannot be equal.
		if (values.size() != that.length()) { return false; }
		
		// If the map is empty, then both maps are empty, and are equal.
		if (values.isEmpty()) { return true; }
		
		// The sizes are the same, so we will iterate to key compare.
		final Iterator<String> keys = values.keySet().iterator();
		while (keys.hasNext())
		{
			final String k = keys.next();
			final Object a = values.get(k);
			
			// A missing value, or that at that key being != this at that key, means we are not equal.
			if (a == null || !that.matchesValue(k, a)) { return false; }
		}
		
		// If we got this far, then the map is equal.
		return true;
	}
	
	@Nullable
	@Override
	public synchronized JsonObject getJsonObject(@NonNull final String key,
												  final boolean makeIfEmpty)
	{
		return ObjectUtil.optJsonObject(valueFor(key), makeIfEmpty);
	}
	
	@Override
	public synchronized boolean putJsonArray(@NonNull final String key,
											 @Nullable final JsonArray value)
	{
		return putValue(key, value);
	}
	
	@Nullable
	@Override
	public synchronized String getString(@NonNull final String key,
										 @Nullable final String defaultValue)
	{
		return ObjectUtil.optString(valueFor(key), defaultValue);
	}
	
	@Nullable
	@Override
	public synchronized Long getLong(@NonNull final String key,
									 @Nullable final Long defaultValue)
	{
		return ObjectUtil.optLong(valueFor(key), defaultValue);
	}
	
	@Override
	public synchronized int hashCode()
	{
		return toString().hashCode();
	}
	
	@NonNull
	@Override
	public synchronized List<String> getKeys()
	{
		@NonNull final List<String> keys = new ArrayList<>();
		
		// Keys come back in whatever order JSONObject iterates them, not in insertion order.
		final Iterator<String> iterator = object.keys();
		while (iterator.hasNext())
		{
			keys.add(iterator.next());
		}
		
		return keys;
	}
	
	@Override
	public synchronized boolean has(@NonNull final String key)
	{
		return object.has(key);
	}
	
	@Override
	public synchronized boolean putJsonObject(@NonNull final String key,
											  @Nullable final JsonObject value)
	{
		return putValue(key, value);
	}
	
	@Nullable
	@Override
	public synchronized Integer getInteger(@NonNull final String key,
										   @Nullable final Integer defaultValue)
	{
		return ObjectUtil.optInteger(valueFor(key), defaultValue);
	}
	
	@Override
	public synchronized int length()
	{
		return object.length();
	}
	
	@NonNull
	@Override
	public synchronized String toPrettyString()
	{
		try
		{
			return object.toString(2);
		}
		catch (final Exception e)
		{
			return "{}";
		}
	}
	
	@Nullable
	@Override
	public synchronized Boolean getBoolean(@NonNull final String key,
										   @Nullable final Boolean defaultValue)
	{
		return ObjectUtil.optBoolean(valueFor(key), defaultValue);
	}
	
	@Override
	public synchronized void putAll(@NonNull final JsonObject values)
	{
		// The source's raw object is wrapped so that its values go through the same conversion as
		// reads on this object. No copy is made.
		final JsonObjectWrapper dict = new JsonObjectWrapper(values.getRawObject());
		
		final Iterator<String> keys = dict.object.keys();
		while (keys.hasNext())
		{
			final String key = keys.next();
			final Object v = dict.valueFor(key);
			
			// Absent values are skipped, so they never overwrite an existing key here.
			if (v == null) { continue; }
			
			this.putValue(key, v);
		}
	}
	
	@NonNull
	@Override
	public synchronized JsonObject copy()
	{
		// Copies by serializing and reparsing, so nested values are rebuilt rather than shared. If
		// that fails, the copy is an empty object.
		return parse(this.object.toString(), true);
	}
	
	@Nullable
	@Override
	public synchronized JsonValue getJsonValue(@NonNull final String key,
											   final boolean includeNull)
	{
		final Object d = this.valueFor(key);
		
		// With includeNull true, a missing key comes back as a wrapped null instead of null.
		if (d == null && !includeNull) { return null; }
		
		return JsonValueWrapper.wrap(d);
	}
	
	@Override
	public synchronized boolean putJsonValue(@NonNull final String key, @NonNull final JsonValue value)
	{
		// Unwraps to the raw value. An invalid value is refused.
		return value.isValid() && putValue(key, value.getValue());
	}
	
	@Override
	public synchronized boolean remove(@NonNull final String key)
	{
		// JSONObject.remove returns the removed value, so an absent key yields false.
		return object.remove(key) != null;
	}
	
	@NonNull
	@Override
	public synchronized JSONObject getRawObject()
	{
		return object;
	}
	
	@SuppressWarnings("SpellCheckingInspection")
	@NonNull
	@Override
	public synchronized JsonValue asJsonValue()
	{
		return JsonValueWrapper.ofJsonObject(this);
	}
	
	@NonNull
	@Override
	public synchronized String toString()
	{
		final String s = object.toString();
		if (s == null) return "{}";
		return s;
	}
	
	@Nullable
	@Override
	public synchronized Double getDouble(@NonNull final String key,
										 @Nullable final Double defaultValue)
	{
		return ObjectUtil.optDouble(valueFor(key), defaultValue);
	}
	
	@Override
	public synchronized boolean putDouble(@NonNull final String key, final double value)
	{
		return putValue(key, value);
	}
	
	@NonNull
	@SuppressWarnings("SpellCheckingInspection")
	@Override
	public synchronized JsonObject diff(@NonNull final JsonObject b)
	{
		// A new object to track the result of the diff.
		final JsonObjectWrapper diff = new JsonObjectWrapper(new JSONObject());
		
		// The object to compare against
		final JsonObjectWrapper compareDict = new JsonObjectWrapper(b.getRawObject());
		
		final Iterator<String> keys = compareDict.object.keys();
		while (keys.hasNext())
		{
			final String key = keys.next();
			final Object v = compareDict.valueFor(key);
			if (v == null) { continue; }
			
			// If the value was the same we dont need it.
			if (matchesValue(key, v)) { continue; }
			
			// Value is not the same, so we put it in the diff.
			diff.putValue(key, v);
		}
		
		return diff;
	}
}
