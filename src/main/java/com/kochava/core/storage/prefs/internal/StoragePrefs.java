package com.kochava.core.storage.prefs.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.JsonArray;
import com.kochava.core.json.JsonObject;

/**
 * Typed values kept under string keys. A read of a missing key gives the fallback.
 */
public interface StoragePrefs
{
	@Nullable
	String getString(@NonNull String key, @Nullable String fallback);

	/**
	 * In KeyValueStore a null value removes the key.
	 */
	void setString(@NonNull String key, @Nullable String value);

	long getLong(@NonNull String key, long fallback);

	void setLong(@NonNull String key, long value);

	boolean getBoolean(@NonNull String key, boolean fallback);

	void setBoolean(@NonNull String key, boolean value);

	boolean has(@NonNull String key);

	/** The stored object, or an empty one (stored too when createIfMissing) if none is kept. */
	@NonNull
	JsonObject getJsonObject(@NonNull String key, boolean createIfMissing);

	void setJsonObject(@NonNull String key, @Nullable JsonObject value);

	@NonNull
	JsonArray getJsonArray(@NonNull String key);

	void setJsonArray(@NonNull String key, @Nullable JsonArray value);
}
