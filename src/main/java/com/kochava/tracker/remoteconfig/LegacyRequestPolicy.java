package com.kochava.tracker.remoteconfig;

import androidx.annotation.NonNull;
import com.kochava.core.json.JsonObject;

/**
 * Request policy with retries and timeout.
 *
 * @see #getTimeoutMillis()
 * @see #getRetries()
 * @see #isEnabled()
 */
public interface LegacyRequestPolicy
{
	/**
	 * @return The number of retries.
	 */
	int getRetries();
	
	/**
	 * @return The timeout in milliseconds.
	 */
	long getTimeoutMillis();
	
	/**
	 * @return True if this task is enabled.
	 */
	boolean isEnabled();
	
	/**
	 * Converts this object into a JSON object.
	 *
	 * @return The JSON form of this object.
	 */
	@NonNull
	JsonObject toJson();
}
