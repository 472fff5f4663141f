package com.kochava.core.network.internal;

import androidx.annotation.NonNull;

import com.kochava.tracker.remoteconfig.TrackingSettings;

/**
 * Takes the connection settings that remote config gives for the tracker's requests.
 */
public interface NetworkApi
{
	void setConnectionSettings(@NonNull TrackingSettings settings);
}
