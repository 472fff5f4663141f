package com.kochava.tracker.remoteconfig;

import androidx.annotation.NonNull;
import com.kochava.core.json.JsonObject;

/**
 * Request policy with retries, retry wait and timeout.
 *
 * @see #getRetryWaitMillis()
 * @see #getTimeoutMillis()
 * @see #getRetries()
 * @see #isEnabled()
 */
public interface RequestPolicy
{
	/**
	 * @return The number of retries.
	 */
	int getRetries();
	
	/**
	 * @return The time in milliseconds to wait between retries.
	 */
	long getRetryWaitMillis();
	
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
