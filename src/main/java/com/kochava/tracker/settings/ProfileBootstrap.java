package com.kochava.tracker.settings;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Sets what a profile keeps from its first load: when the app was first opened and installed.
 */
final class ProfileBootstrap
{
	private ProfileBootstrap() { }

	static void bootstrap(@NonNull final Context context, final long startTimeMillis, @NonNull final IdentityState identity,
						  @NonNull final TrackerState tracker, @NonNull final PushSettings push)
	{
		// First open time is set only while it is still 0, so later loads keep the first value.
		if (identity.getFirstOpenTime() == 0) { identity.setFirstOpenTime(startTimeMillis); }
		identity.setLastOpenTime(startTimeMillis);
		// Install time likewise keeps the value of the first load that set it.
		if (tracker.getInstallTime() == 0) { tracker.setInstallTime(startTimeMillis); }
	}
}
