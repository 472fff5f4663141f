package com.kochava.core.util.internal;

import android.app.ActivityManager;
import android.content.Context;
import android.provider.Settings;

import androidx.annotation.NonNull;

/**
 * What the tracker reads of the app's state from the system.
 */
public final class AppUtil
{
	private AppUtil() { }

	/** Whether the system ranks the app's process in the foreground. */
	public static boolean isAppInForeground(@NonNull final Context context)
	{
		final ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
		// Fills the passed object with the calling process's state.
		ActivityManager.getMyMemoryState(process);
		// Only IMPORTANCE_FOREGROUND counts; visible or service ranks give false.
		return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
	}

	/** Whether the user has asked the device to limit ad tracking (the system's secure setting). */
	public static boolean isLimitAdTracking(@NonNull final Context context)
	{
		// A missing setting reads 0; any value but 1 means not limited.
		return Settings.Secure.getInt(context.getContentResolver(), "limit_ad_tracking", 0) == 1;
	}
}
