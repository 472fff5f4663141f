/*
 * Adapts one private SharedPreferences file, named by the caller, to the typed store interface.
 * Each setter starts its own edit and applies it, so writes reach memory at once and disk later.
 * JSON objects and arrays are stored as their string form and parsed again on each read.
 */
package com.kochava.core.storage.prefs.internal;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.JsonArray;
import com.kochava.core.json.JsonArrayWrapper;
import com.kochava.core.json.JsonObject;
import com.kochava.core.json.JsonObjectWrapper;
import com.kochava.core.manager.storage.internal.StorageManager;

/**
 * A key-value store on the app's shared preferences; objects and arrays are kept as JSON text.
 */
public final class KeyValueStore implements KeyValueStoreApi
{
	@NonNull
	private final SharedPreferences prefs;

	private KeyValueStore(@NonNull final SharedPreferences prefs)
	{
		this.prefs = prefs;
	}

	@NonNull
	public static KeyValueStoreApi build(@NonNull final Context context, @NonNull final StorageManager storage,
										 @NonNull final String name)
	{
		return new KeyValueStore(context.getSharedPreferences(name, Context.MODE_PRIVATE));
	}

	@Nullable
	@Override
	public String getString(@NonNull final String key, @Nullable final String fallback)
	{
		return prefs.getString(key, fallback);
	}

	@Override
	public void setString(@NonNull final String key, @Nullable final String value)
	{
		// A null value removes the key, so a later has() is false and reads give the fallback.
		if (value == null) { prefs.edit().remove(key).apply(); } else { prefs.edit().putString(key, value).apply(); }
	}

	@Override
	public long getLong(@NonNull final String key, final long fallback)
	{
		return prefs.getLong(key, fallback);
	}

	@Override
	public void setLong(@NonNull final String key, final long value)
	{
		prefs.edit().putLong(key, value).apply();
	}

	@Override
	public boolean getBoolean(@NonNull final String key, final boolean fallback)
	{
		return prefs.getBoolean(key, fallback);
	}

	@Override
	public void setBoolean(@NonNull final String key, final boolean value)
	{
		prefs.edit().putBoolean(key, value).apply();
	}

	@Override
	public boolean has(@NonNull final String key)
	{
		return prefs.contains(key);
	}

	/**
	 * Synchronized on the store, so concurrent calls of this method read and create one at a time.
	 */
	@NonNull
	@Override
	public synchronized JsonObject getJsonObject(@NonNull final String key, final boolean createIfMissing)
	{
		final String text = prefs.getString(key, null);
		// With createIfMissing, an empty object is written first so has() turns true. The returned
		// object still comes from the text read before that write.
		if (text == null && createIfMissing) { setJsonObject(key, JsonObjectWrapper.createEmpty()); }
		return JsonObjectWrapper.parseOrEmpty(text);
	}

	@Override
	public void setJsonObject(@NonNull final String key, @Nullable final JsonObject value)
	{
		// A null object removes the key through setString.
		setString(key, value == null ? null : value.toString());
	}

	@NonNull
	@Override
	public JsonArray getJsonArray(@NonNull final String key)
	{
		final String text = prefs.getString(key, null);
		// A missing key gives a new empty array and writes nothing, unlike getJsonObject.
		return text == null ? JsonArrayWrapper.createEmpty() : JsonArrayWrapper.parse(text, true);
	}

	@Override
	public void setJsonArray(@NonNull final String key, @Nullable final JsonArray value)
	{
		setString(key, value == null ? null : value.toString());
	}
}
