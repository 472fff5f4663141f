package com.kochava.tracker.attribution.internal;

import androidx.annotation.NonNull;

import com.kochava.core.json.JsonObject;

/**
 * What the tracker holds of the install's attribution: whether it was retrieved, whether this is
 * the first install of the app on the device, and the server's answer.
 */
public interface InstallAttributionState
{
	/**
	 * False until a server answer has been kept.
	 */
	boolean isRetrieved();

	boolean isFirstInstall();

	@NonNull
	JsonObject getRawResponse();
}
