package com.kochava.tracker.attribution;

import androidx.annotation.NonNull;

/**
 * Hears the attribution of this install once it has been retrieved.
 */
public interface InstallAttributionListener
{
	/**
	 * Also called, with an unretrieved result, when retrieval fails or is not allowed.
	 */
	void onInstallAttribution(@NonNull InstallAttributionResult result);
}
