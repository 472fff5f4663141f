package com.kochava.tracker.settings;

import androidx.annotation.Nullable;

import com.kochava.tracker.remoteconfig.Settings2;

/**
 * Session counters and times; several values are nullable, so callers must check getSessionInfo.
 */
public interface SessionState extends SettingsStore
{
	boolean isFirstRun();

	void setFirstRun(boolean firstRun);

	int getSessionCount();

	void setSessionCount(int value);

	long getSessionStartTime();

	void setSessionStartTime(long time);

	boolean isSessionActive();

	void setLastActiveTime(long time);

	/**
	 * May be null, for instance before any session info has been set.
	 */
	@Nullable Settings2 getSessionInfo();

	void setSessionInfo(@Nullable Settings2 sessionInfo);

	int getLaunchCount();

	void setLaunchCount(int launchCount);

	boolean isBackgrounded();

	void setBackgrounded(boolean backgrounded);

	/** Whether remote config has been received. */
	boolean isReady();
}
