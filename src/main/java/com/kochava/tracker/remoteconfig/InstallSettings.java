package com.kochava.tracker.remoteconfig;

import androidx.annotation.NonNull;
import com.kochava.core.json.JsonObject;

/**
 * Install settings: the resend id and whether updates are sent.
 *
 * @see #getResendId()
 */
public interface InstallSettings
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
