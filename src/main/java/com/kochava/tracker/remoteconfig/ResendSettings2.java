package com.kochava.tracker.remoteconfig;

import androidx.annotation.NonNull;
import com.kochava.core.json.JsonObject;

/**
 * Resend settings.
 *
 * @see #getResendId()
 */
public interface ResendSettings2
{
	/**
	 * @return The resend ID.
	 */
	@NonNull
	String getResendId();
	
	/**
	 * @return True if updates are enabled.
	 */
	boolean isUpdatesEnabled();
	
	/**
	 * Converts this object into a JSON object.
	 *
	 * @return The JSON form of this object.
	 */
	@NonNull
	JsonObject toJson();
}
