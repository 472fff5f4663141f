package com.kochava.core.json;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;

/**
 * Json arrays are used for storing lists of items, and have common functionality used when manipulating JSON arrays. This interface may create new
 * objects whenever a get function is called, and may not properly mutate parent data while it is being mutated. In particular, calling {@link
 * #getJsonObject(int, boolean)} and making changes to the result may not automatically edit the nested object in the JSON structure until the
 * updated object has been added back into the array.
 * <p>
 * This array utilizes standard library {@link org.json.JSONArray} under the hood and may utilize functionality avaliable within that class on
 * supported API levels as a performance improvement over emulated functionality.
 * <p>
 * Implementations are thread safe.
 */
@SuppressWarnings("unused")
public interface JsonArray
{
	/**
	 * Returns a boolean indicating if the array contains the given value. If the value is a JsonValue then each array entry is wrapped as a
	 * JsonValue before comparing.
	 *
	 * @param value The object to compare to the array contents.
	 * @return The boolean indicating if the value is in the array.
	 */
	boolean contains(@Nullable final Object value);
	
	/**
	 * Returns the array length.
	 *
	 * @return The length.
	 */
	int length();
	
	/**
	 * Gets a human friendly string representation of the JsonArray, useful for logging.
	 *
	 * @return The human friendly string representation.
	 */
	@SuppressWarnings("SpellCheckingInspection")
	String toPrettyString();
	
	/**
	 * Gets a string value at the specified index, returning the default if it is missing.
	 *
	 * @param index        The index to return.
	 * @param defaultValue The value to return if the value fails to parse.
	 * @return The desired value.
	 */
	@Nullable
	String getString(final int index, @Nullable final String defaultValue);
	
	/**
	 * Gets a int value at the specified index, returning the default if it is missing.
	 *
	 * @param index        The index to return.
	 * @param defaultValue The value to return if the value fails to parse.
	 * @return The desired value.
	 */
	@Nullable
	Integer getInteger(final int index, @Nullable final Integer defaultValue);
	
	/**
	 * Gets a double value at the specified index, returning the default if it is missing.
	 *
	 * @param index        The index to return.
	 * @param defaultValue The value to return if the value fails to parse.
	 * @return The desired value.
	 */
	@Nullable
	Double getDouble(final int index, @Nullable final Double defaultValue);
	
	/**
	 * Gets a JsonObject at the specified index, optionally creating it if missing.
	 *
	 * @param index       The index to return.
	 * @param makeIfEmpty If true the value will be created if missing.
	 * @return The desired value.
	 */
	@Nullable
	JsonObject getJsonObject(final int index, final boolean makeIfEmpty);
	
	/**
	 * Adds the designated value to the array.
	 *
	 * @param value           The object to be parsed.
	 * @param ignoreDuplicate If true then this function will always add the value. Otherwise the value will only be added if it does not exist in
	 *                        the array already.
	 * @return A boolean indicating success.
	 */
	boolean addJsonObject(@Nullable final JsonObject value, final boolean ignoreDuplicate);
	
	/**
	 * Removes the object at the specific index.
	 *
	 * @param index The int index to remove.
	 * @return A boolean indicating success.
	 */
	boolean remove(final int index);
	
	/**
	 * Adds the designated value to the array.
	 *
	 * @param value           The string to be parsed.
	 * @param ignoreDuplicate If true then this function will always add the value. Otherwise the value will only be added if it does not exist in
	 *                        the array already.
	 * @return A boolean indicating success.
	 */
	boolean addString(@Nullable final String value, final boolean ignoreDuplicate);
	
	/**
	 * EXTERNAL USAGE CAUTION
	 * <p>
	 * This returns the raw JSON object from the internal JSON array. This may not behave as expected, and does not guarantee a copy is returned
	 * instead of the direct reference.
	 *
	 * @return The internal raw JavaScriptObjectNotation object from the array.
	 */
	@Nullable
	JSONArray getRawArray();
	
	/**
	 * Never null. The wrapper falls back to "[]" when the raw array gives no string.
	 */
	@Override
	@NonNull
	String toString();
}
