package com.kochava.core.json;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.util.internal.ObjectUtil;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an org.json JSONArray, and every public method locks on this wrapper (equals only while it
 * reads its own values). The field is not final because remove() may replace the array on older
 * API levels.
 */
public final class JsonArrayWrapper implements JsonArray
{
	@NonNull
	private JSONArray array;
	
	private JsonArrayWrapper(@NonNull final JSONArray array)
	{
		this.array = array;
	}
	
	/**
	 * Converts the value in the array at a specific index to a JSON safe value.
	 *
	 * @param index The index to retrieve.
	 * @return A JSON safe value.
	 */
	private Object valueAt(final int index)
	{
		// opt() returns null for an index past the end, so a missing index gives null rather than
		// throwing.
		final Object d = array.opt(index);
		
		if (d == null) { return null; }
		
		return ObjectUtil.fromRawValue(d);
	}
	
	/**
	 * Adds the designated value to the array.
	 *
	 * @param o      The object to be parsed.
	 * @param ignore If true then this function will always add the value. Otherwise the value will only be added if it does not exist in the array already.
	 * @return A boolean indicating success.
	 */
	private boolean addValue(@Nullable final Object o, final boolean ignore)
	{
		// Make sure we only put it in once.
		if (!ignore && this.contains(o))
		{
			// The duplicate check goes through contains(), a linear scan, so each add with ignore
			// false costs O(n) in the array length.
			return false;
		}
		
		array.put(ObjectUtil.toRawValue(o));
		return true;
	}
	
	/**
	 * Creates a new empty array.
	 *
	 * @return A new JsonArray.
	 */
	@NonNull
	public static JsonArray createEmpty()
	{
		return new JsonArrayWrapper(new JSONArray());
	}
	
	/**
	 * Attempts to parse the given string into a JSONArray. Returns null if it resolved to anything except a JSONArray in the root level, otherwise
	 * returns the object equivalent to the string.
	 *
	 * @param source     A string that should represent an JSONArray
	 * @param makeEmpty If true then return an empty JSONArray if we fail
	 * @return The JsonArray representation, or null.
	 */
	@Nullable
	public static JsonArray parse(@Nullable final String source, final boolean makeEmpty)
	{
		try
		{
			// Any exception thrown while parsing is swallowed, so the outcome then depends only on
			// makeEmpty.
			return wrap(new JSONArray(source));
		}
		catch (final Exception ignore) { }
		
		if (makeEmpty) { return createEmpty(); }
		
		return null;
	}
	
	/**
	 * A simplified wrapper wrapping a JSONArray in a more useful type.
	 *
	 * @param jsonArray The JSONArray to wrap.
	 * @return The JsonArray equivalent.
	 */
	public static JsonArray wrap(@NonNull final JSONArray jsonArray)
	{
		return new JsonArrayWrapper(jsonArray);
	}
	
	/**
	 * Returns a boolean indicating if the array contains the given value. If the value is a JsonValue then each array entry is wrapped as a
	 * JsonValue before comparing.
	 *
	 * @param value The object to compare to the array contents.
	 * @return The boolean indicating if the value is in the array.
	 */
	@Override
	public synchronized boolean contains(@Nullable final Object value)
	{
		for (int i = 0; i < this.length(); i++)
		{
			Object c = this.valueAt(i);
			
			// Entries are wrapped only when the probe is a JsonValue, so a wrapped probe can match
			// a raw entry.
			if (value instanceof JsonValue) { c = JsonValueWrapper.wrap(c); }
			
			if (ObjectUtil.isEqual(value, c)) { return true; }
		}
		
		return false;
	}
	
	@Override
	public boolean equals(@Nullable final Object o)
	{
		if (this == o) { return true; }
		if (o == null || getClass() != o.getClass()) { return false; }
		
		final JsonArrayWrapper that = (JsonArrayWrapper)o;
		
		// This array's values are read under its own lock and compared after it is released, so no
		// thread holds both locks and two threads comparing a pair in opposite order cannot deadlock.
		final List<Object> values = new ArrayList<>();
		synchronized (this)
		{
			for (int i = 0; i < this.length(); i++) { values.add(this.valueAt(i)); }
		}
		
		// If the size is different, then the array cannot be equal.
		if (values.size() != that.length()) { return false; }
		
		// If the array is empty, then both arrays are empty, and are equal.
		if (values.isEmpty()) { return true; }
		
		// The sizes are the same, so we will iterate to value compare.
		for (int i = 0; i < values.size(); i++)
		{
			final Object a = values.get(i);
			
			// A missing value, or that at that index being != this at that index, means we are not equal.
			if (a == null || !that.matchesAt(a, i)) { return false; }
		}
		
		// If we got this far, then the array is equal.
		return true;
	}
	
	/**
	 * Returns a boolean indicating if a value at the given array index matches the target value.
	 *
	 * @param target The value to compare against.
	 * @param index  The array index to check.
	 * @return The boolean indicating if the value matches.
	 */
	public synchronized boolean matchesAt(@Nullable final Object target, final int index)
	{
		final Object a = this.valueAt(index);
		
		// The target may be a raw value, or a Wrapped value, so map the gotten value to the target
		final Object matcher;
		
		if (target instanceof JsonValue)
		{
			matcher = JsonValueWrapper.wrap(a);
		}
		else { matcher = a; }
		
		return ObjectUtil.isEqual(target, matcher);
	}
	
	@Override
	public synchronized int hashCode()
	{
		// The hash is taken from the full serialized text, which is rebuilt on every call.
		return toString().hashCode();
	}
	
	@Override
	public synchronized int length()
	{
		return array.length();
	}
	
	@Override
	public synchronized String toPrettyString()
	{
		try
		{
			// Indents by 2 spaces. If serialization throws, "[]" is returned instead.
			return this.array.toString(2);
		}
		catch (final Exception e)
		{
			return "[]";
		}
	}
	
	@Nullable
	@Override
	public synchronized String getString(final int index,
										 @Nullable final String defaultValue)
	{
		return ObjectUtil.optString(valueAt(index), defaultValue);
	}
	
	@Nullable
	@Override
	public synchronized Integer getInteger(final int index,
										   @Nullable final Integer defaultValue)
	{
		return ObjectUtil.optInteger(valueAt(index), defaultValue);
	}
	
	@Nullable
	@Override
	public synchronized Double getDouble(final int index, @Nullable final Double defaultValue)
	{
		return ObjectUtil.optDouble(valueAt(index), defaultValue);
	}
	
	@Nullable
	@Override
	public synchronized JsonObject getJsonObject(final int index,
												  final boolean makeIfMissing)
	{
		return ObjectUtil.optJsonObject(valueAt(index), makeIfMissing);
	}
	
	@Override
	public synchronized boolean addJsonObject(@Nullable final JsonObject value,
											  final boolean ignoreDuplicate)
	{
		return addValue(value, ignoreDuplicate);
	}
	
	@Override
	public synchronized boolean remove(final int index)
	{
		// An index at or past the end returns false and leaves the array unchanged.
		if (array.length() <= index) { return false; }
		
		// JSONArray.remove exists only from API 19. Below that, a copy without the entry is built
		// and the field is pointed at it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			array.remove(index);
		}
		else
		{
			final JSONArray b = new JSONArray();
			
			for (int i = 0; i < array.length(); i++)
			{
				if (i != index)
				{
					b.put(array.opt(i));
				}
			}
			
			array = b;
		}
		
		return true;
	}
	
	@Override
	public synchronized boolean addString(@Nullable final String value,
										  final boolean ignoreDuplicate)
	{
		return addValue(value, ignoreDuplicate);
	}
	
	@Nullable
	@Override
	public synchronized JSONArray getRawArray()
	{
		// This is the live reference, not a copy. After a remove below API 19, a reference
		// obtained earlier no longer tracks this wrapper.
		return array;
	}
	
	@NonNull
	@Override
	public synchronized String toString()
	{
		final String s = array.toString();
		if (s == null) return "[]";
		return s;
	}
}
