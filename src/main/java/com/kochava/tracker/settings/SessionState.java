/*
 * Declares session bookkeeping: the first-run flag, session and launch counters, session start and
 * last-active times, the background flag, stored SDK state and readiness.
 */
package com.kochava.tracker.settings;

import androidx.annotation.Nullable;

import com.kochava.tracker.remoteconfig.SdkState;

public interface SessionState extends SettingsStore
{
	boolean isFirstRun();

	void setFirstRun(boolean firstRun);

	int getSessionCount();

	void setSessionCount(int value);

	long getSessionStartTime();

	void setSessionStartTime(long time);

	/**
	 * Active status has no setter of its own. Only the start time and last-active time can be
	 * written here.
	 */
	boolean isSessionActive();

	void setLastActiveTime(long time);

	@Nullable SdkState getSessionInfo();

	void setSessionInfo(@Nullable SdkState sessionInfo);

	int getLaunchCount();

	void setLaunchCount(int launchCount);

	boolean isBackgrounded();

	void setBackgrounded(boolean backgrounded);

	/** Whether remote config has been received. */
	boolean isReady();
}
