package com.kochava.core.json;

import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * Json Object are used for storing various types of data, and are the core of JSON file features. The interface is loaded with common methods and
 * may create new objects whenever a get function is called. This may not properly mutate parent data while it is being mutated. In particular,
 * calling {@link #getJsonObject(String, boolean)} and making changes to the result may not automatically edit the nested object in the JsonObject
 * structure until the updated object has been added back into the JsonObject.
 * <p>
 * This object utilizes standard library {@link org.json.JSONObject} under the hood.
 * <p>
 * Implementations are thread safe.
 *
 */
@SuppressWarnings({"unused", "BooleanMethodIsAlwaysInverted"})
public interface JsonObject
{
	/**
	 * Puts the item into the JsonObject at the specified key, returning a boolean to indicate success.
	 *
	 * @param key   The string to json key.
	 * @param value The long to be parsed and placed into the json.
	 * @return A boolean indicating success.
	 */
	boolean putLong(@NonNull final String key, final long value);
	
	/**
	 * Puts the item into the JsonObject at the specified key, returning a boolean to indicate success.
	 *
	 * @param key   The string to json key.
	 * @param value The boolean to be parsed and placed into the json.
	 * @return A boolean indicating success.
	 */
	boolean putBoolean(@NonNull final String key, final boolean value);
	
	/**
	 * Puts the item into the JsonObject at the specified key, returning a boolean to indicate success.
	 *
	 * @param key   The string to json key.
	 * @param value The int to be parsed and placed into the json.
	 * @return A boolean indicating success.
	 */
	boolean putInt(@NonNull final String key, final int value);
	
	/**
	 * Puts the item into the JsonObject at the specified key, returning a boolean to indicate success.
	 *
	 * @param key   The string to json key.
	 * @param value The string to be parsed and placed into the json.
	 * @return A boolean indicating success.
	 */
	boolean putString(@NonNull final String key, @Nullable final String value);
	
	/**
	 * Gets the JSONArray at the given key, optionally making it if missing.
	 *
	 * @param key           The string to json key.
	 * @param createIfAbsent If true then make a new empty object.
	 * @return The JSONArray at the given key location.
	 */
	@Nullable
	JsonArray getJsonArray(@NonNull final String key, final boolean createIfAbsent);
	
	/**
	 * Gets the JSONObject at the given key, optionally making it if missing.
	 *
	 * @param key           The string to json key.
	 * @param createIfAbsent If true then make a new empty object.
	 * @return The JSONObject at the given key location.
	 */
	@Nullable
	JsonObject getJsonObject(@NonNull final String key, final boolean createIfAbsent);
	
	/**
	 * Puts the JSONArray into the JsonObject.
	 *
	 * @param key   The string to json key.
	 * @param value The JSONArray to put in the JsonObject.
	 * @return A boolean indicating success.
	 */
	boolean putJsonArray(@NonNull final String key, @Nullable final JsonArray value);
	
	/**
	 * Gets a string value at the specified key, returning the default if missing.
	 *
	 * @param key          The string to json key.
	 * @param defaultValue The value to return if the key doesnt exist, or fails to parse.
	 * @return The desired value.
	 */
	@Nullable
	String getString(@NonNull final String key, @Nullable final String defaultValue);
	
	/**
	 * Gets a long value at the specified key, returning the default if missing.
	 *
	 * @param key          The string to json key.
	 * @param defaultValue The value to return if the key doesnt exist, or fails to parse.
	 * @return The desired value.
	 */
	@Nullable
	Long getLong(@NonNull final String key, @Nullable final Long defaultValue);
	
	/**
	 * Gets all keys in the JsonObject.
	 *
	 * @return A list of keys.
	 */
	@NonNull
	List<String> getKeys();
	
	/**
	 * Determines is a value exists for a given key.
	 *
	 * @param key The string to json key.
	 * @return A boolean indicating if the key exists.
	 */
	boolean has(@NonNull final String key);
	
	/**
	 * Puts the JsonObject into the given JsonObject.
	 *
	 * @param key   The string to json key.
	 * @param value The JsonObject to be placed in the JsonObject.
	 * @return A boolean indicating success.
	 */
	boolean putJsonObject(@NonNull final String key, @Nullable final JsonObject value);
	
	/**
	 * Gets a Int value at the specified key, returning the default if missing.
	 *
	 * @param key          The string to json key.
	 * @param defaultValue The value to return if the key doesnt exist, or fails to parse.
	 * @return The desired value.
	 */
	@Nullable
	Integer getInteger(@NonNull final String key, @Nullable final Integer defaultValue);
	
	/**
	 * Returns the number of key/value pairs in the JsonObject
	 *
	 * @return The number of keys in the JsonObject.
	 */
	int length();
	
	/**
	 * Gets a human friendly string representation of the JsonObject, useful for logging.
	 *
	 * @return The human friendly string representation.
	 */
	@SuppressWarnings("SpellCheckingInspection")
	@NonNull
	String toPrettyString();
	
	/**
	 * Gets a Boolean value at the specified key, returning the default if missing.
	 *
	 * @param key          The string to json key.
	 * @param defaultValue The value to return if the key doesnt exist, or fails to parse.
	 * @return The desired value.
	 */
	@Nullable
	Boolean getBoolean(@NonNull final String key, @Nullable final Boolean defaultValue);
	
	/**
	 * Places all the keys and values of the input dictionary into this dictionary. It will put if there is no
	 * such key and it will overwrite the dictionary if a current key of the same name exists.
	 *
	 * @param map The source data.
	 */
	void putAll(@NonNull final JsonObject map);
	
	/**
	 * Gets a copy of the JsonObject.
	 * <p>
	 * This returns a complete copy of the JsonObject with no shared memory or values. This operation may be expensive on larger objects.
	 *
	 * @return A copy of the JsonObject.
	 */
	@NonNull
	JsonObject copy();
	
	/**
	 * Gets the value with the given name and returns it as a wrapped JsonValue.
	 * <p>
	 * For implementers, make sure to wrap null values as {@link JsonValueWrapper#ofNull()}.
	 *
	 * @param key     The key used to lookup the value.
	 * @param makeDataIfMissing Whether data missing for the key should return as null or not.
	 * @return The JsonValue equivalent to the value determined by the key.
	 */
	@Nullable
	JsonValue getJsonValue(@NonNull final String key, final boolean makeDataIfMissing);
	
	/**
	 * Add the given name and value, convert it's data to JSON.
	 *
	 * @param key   The key to place the object.
	 * @param value The object the object unpack to place in along with the key.
	 * @return A boolean indicating success.
	 */
	boolean putJsonValue(@NonNull final String key, @NonNull final JsonValue value);
	
	/**
	 * Remove the given key if it exists.
	 * <p>
	 * This function removes the given key, or returns false if nothing was removed.
	 *
	 * @param key The key used to lookup the value.
	 * @return A boolean indicating if data was successfully removed.
	 */
	boolean remove(@NonNull final String key);
	
	/**
	 * EXTERNAL USAGE CAUTION
	 * <p>
	 * This returns the raw JSON object from the internal table. This may not behave as expected, and does not guarantee a copy is returned instead
	 * of the direct reference.
	 *
	 * @return The internal raw JavaScriptObjectNotation object from the JsonObject.
	 */
	@NonNull
	JSONObject getRawObject();
	
	/**
	 * Wraps this JsonObject in a JsonValue.
	 *
	 * @return The JsonValue holding this JsonObject.
	 */
	@SuppressWarnings("SpellCheckingInspection")
	@NonNull
	JsonValue asJsonValue();
	
	/**
	 * Returns a JSON String representation of this JsonObject.
	 *
	 * @return The JSON string equivalent.
	 */
	@NonNull
	String toString();
	
	/**
	 * Gets a Double value at the specified key, returning the default if missing.
	 *
	 * @param key          The string to json key.
	 * @param defaultValue The value to return if the key doesnt exist, or fails to parse.
	 * @return The desired value.
	 */
	@Nullable
	Double getDouble(@NonNull final String key, @Nullable final Double defaultValue);
	
	/**
	 * Puts the item into the JsonObject at the specified key, returning a boolean to indicate success.
	 *
	 * @param key   The string to json key.
	 * @param value The double to convert and place into the json.
	 * @return A boolean indicating success.
	 */
	boolean putDouble(@NonNull final String key, final double value);
	
	/**
	 * Returns a new JsonObject holding the entries of the given object whose values differ from, or are missing in, this JsonObject.
	 *
	 * @param b The JsonObject to compare against.
	 * @return The differing entries.
	 */
	@NonNull
	@SuppressWarnings("SpellCheckingInspection")
	JsonObject diff(@NonNull final JsonObject b);
}
