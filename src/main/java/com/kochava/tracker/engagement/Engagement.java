package com.kochava.tracker.engagement;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.tracker.Tracker;
import com.kochava.tracker.engagement.push.PushTokenTask;

/**
 * Push messaging: the device's push token.
 */
public final class Engagement
{
	private static final Engagement instance = new Engagement();

	private Engagement() { }

	@NonNull
	public static Engagement getInstance()
	{
		return instance;
	}

	/** Registers the device's push token; the same token again sends nothing. */
	public void f(@Nullable final String pushToken)
	{
		if (pushToken != null) { Tracker.getInstance().schedule(PushTokenTask.create(pushToken, null)); }
	}
}
