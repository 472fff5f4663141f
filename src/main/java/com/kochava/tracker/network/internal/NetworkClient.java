package com.kochava.tracker.network.internal;

import androidx.annotation.NonNull;

import com.kochava.core.network.internal.NetworkApi;

/**
 * What the tracker's jobs read of the app's run for the payloads they send and the gates they
 * keep.
 */
public interface NetworkClient extends NetworkApi
{
	/** Whether clicks hold nothing back: remote config gives no wait for them. */
	boolean isGatingDisabled();

	/** Milliseconds since the tracker started. */
	long getUptimeMillis();

	/** "active" while the app is in the foreground, else "inactive". */
	@NonNull
	String getInstanceState();

	/** How often the app has changed between the two states in this run. */
	int getInstanceStateCount();
}
