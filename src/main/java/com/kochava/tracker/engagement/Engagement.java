package com.kochava.tracker.engagement;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.tracker.Tracker;
import com.kochava.tracker.engagement.push.PushOpenedTask;
import com.kochava.tracker.engagement.push.PushTokenTask;

/**
 * Push messaging: the device's push token.
 */
public final class Engagement
{
	/**
	 * One instance, made when the class loads.
	 */
	private static final Engagement instance = new Engagement();

	private Engagement() { }

	@NonNull
	public static Engagement getInstance()
	{
		return instance;
	}

	/** Registers the device's push token; the same token again sends nothing. */
	public void registerPushToken(@Nullable final String pushToken)
	{
		// A null token schedules nothing.
		if (pushToken != null) { Tracker.getInstance().schedule(PushTokenTask.create(pushToken, null)); }
	}

	/**
	 * Reports that the user opened a push message of the tracker: its campaign data (the
	 * message's "kochava" field) and its id. An id opened before is not reported again.
	 */
	public void registerPushOpen(@Nullable final String campaign, @Nullable final String messageId)
	{
		// Both values are needed. If either is null, the open is dropped.
		if (campaign != null && messageId != null) { Tracker.getInstance().schedule(PushOpenedTask.create(campaign, messageId)); }
	}
}
