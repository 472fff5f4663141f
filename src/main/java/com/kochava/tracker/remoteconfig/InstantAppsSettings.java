package com.kochava.tracker.remoteconfig;

import androidx.annotation.NonNull;
import com.kochava.core.json.JsonObject;

/**
 * Instant app settings: how long an install waits for a deeplink.
 *
 * @see #getInstallDeeplinkWaitMillis()
 */
public interface InstantAppsSettings
{
	/**
	 * @return The time, in milliseconds, to wait during an install for a deeplink.
	 */
	long getInstallDeeplinkWaitMillis();
	
	/**
	 * @return The install_deeplink_clicks_kill value.
	 */
	boolean isInstallDeeplinkClicksKill();
	
	/**
	 * Converts this object into a JSON object.
	 *
	 * @return The JSON form of this object.
	 */
	@NonNull
	JsonObject toJson();
}
