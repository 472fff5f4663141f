package com.kochava.tracker.remoteconfig;

import android.net.Uri;
import androidx.annotation.NonNull;
import com.kochava.core.json.JsonObject;

/**
 * URL settings config.
 *
 * @see #getAttributionUrl()
 * @see #getEventUrl()
 * @see #getIdentityLinkUrl()
 * @see #getInitUrl()
 * @see #getInstallUrl()
 * @see #getPushTokenAddUrl()
 * @see #getPushTokenRemoveUrl()
 * @see #getSessionBeginUrl()
 * @see #getSessionEndUrl()
 * @see #getSmartlinkUrl()
 * @see #getUpdateUrl()
 */
public interface UrlSettings
{
	/**
	 * @return The URL of the attribution endpoint.
	 */
	@NonNull
	Uri getAttributionUrl();
	
	/**
	 * @return The URL of the event endpoint.
	 * @see #getEventByName()
	 */
	@NonNull
	Uri getEventUrl();
	
	/**
	 * @return The object with event URLs keyed by event name.
	 */
	@NonNull
	JsonObject getEventByName();
	
	/**
	 * @return The URL of the identity link endpoint.
	 */
	@NonNull
	Uri getIdentityLinkUrl();
	
	/**
	 * @return The URL of the initialize endpoint.
	 */
	@NonNull
	Uri getInitUrl();
	
	/**
	 * @return The URL of the install endpoint.
	 */
	@NonNull
	Uri getInstallUrl();
	
	/**
	 * @return The URL of the add push token endpoint.
	 */
	@NonNull
	Uri getPushTokenAddUrl();
	
	/**
	 * @return The URL of the remove push token endpoint.
	 */
	@NonNull
	Uri getPushTokenRemoveUrl();
	
	/**
	 * @return The URL of the session begin endpoint, or the session URL when it is not valid.
	 * @see #getSessionEndUrl()
	 */
	@NonNull
	Uri getSessionBeginUrl();
	
	/**
	 * @return The URL of the session end endpoint, or the session URL when it is not valid.
	 * @see #getSessionBeginUrl()
	 */
	@NonNull
	Uri getSessionEndUrl();
	
	/**
	 * @return The URL of the smartlink endpoint.
	 */
	@NonNull
	Uri getSmartlinkUrl();
	
	/**
	 * @return The URL of the update endpoint.
	 */
	@NonNull
	Uri getUpdateUrl();
	
	/**
	 * Converts this object into a JSON object.
	 *
	 * @return The JSON form of this object.
	 */
	@NonNull
	JsonObject toJson();
}
