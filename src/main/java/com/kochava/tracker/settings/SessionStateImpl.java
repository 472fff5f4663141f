package com.kochava.tracker.settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.JsonObject;
import com.kochava.core.storage.prefs.internal.StoragePrefs;
import com.kochava.tracker.remoteconfig.SdkSettings;
import com.kochava.tracker.remoteconfig.SdkState;

/**
 * The tracker's starts and sessions, and the remote config that init answered; the defaults
 * until it has.
 */
final class SessionStateImpl extends BaseSettingsStore implements SessionState
{
	static final String LAUNCH_COUNT = "session.launch_count";

	private final long startTimeMillis;
	/** The remote config in force, read once from the store; the defaults until init has answered. */
	@NonNull
	private volatile SdkState sessionInfo = SdkSettings.createDefault();

	SessionStateImpl(@NonNull final StoragePrefs storagePrefs, final long startTimeMillis)
	{
		super(storagePrefs);
		this.startTimeMillis = startTimeMillis;
	}

	/** Counts this start and reads the remote config kept from before. */
	@Override
	public void load()
	{
		// The count is read back after the write, so the first load on a fresh store sees 1 and
		// marks the first run; every later load clears it.
		setLaunchCount(getLaunchCount() + 1);
		setFirstRun(getLaunchCount() == 1);
		// Until init has answered once, the defaults set on the field stay in force.
		if (isReady()) { sessionInfo = SdkSettings.fromJson(storagePrefs.getJsonObject("session.info", false)); }
	}

	@Override
	public boolean isFirstRun()
	{
		return storagePrefs.getBoolean("session.first_run", true);
	}

	@Override
	public void setFirstRun(final boolean firstRun)
	{
		storagePrefs.setBoolean("session.first_run", firstRun);
	}

	@Override
	public int getSessionCount()
	{
		// The count is stored as a long and cut to int on read.
		return (int)storagePrefs.getLong("session.count", 0);
	}

	@Override
	public void setSessionCount(final int value)
	{
		storagePrefs.setLong("session.count", value);
	}

	@Override
	public long getSessionStartTime()
	{
		return storagePrefs.getLong("session.start_time", 0);
	}

	@Override
	public void setSessionStartTime(final long time)
	{
		storagePrefs.setLong("session.start_time", time);
	}

	/** A session has started in this run of the app and the app has not gone to the background. */
	@Override
	public boolean isSessionActive()
	{
		// A start time kept from an earlier run is older than startTimeMillis, so a session left
		// in the store does not count as active.
		return getSessionStartTime() >= startTimeMillis && !isBackgrounded();
	}

	@Override
	public void setLastActiveTime(final long time)
	{
		storagePrefs.setLong("session.last_active_time", time);
	}

	@NonNull
	@Override
	public SdkState getSessionInfo()
	{
		return sessionInfo;
	}

	@Override
	public void setSessionInfo(@Nullable final SdkState sessionInfo)
	{
		final JsonObject json = sessionInfo == null ? null : sessionInfo.toJson();
		storagePrefs.setJsonObject("session.info", json);
		// A null config puts the defaults back in memory, so getSessionInfo never returns null.
		this.sessionInfo = sessionInfo == null ? SdkSettings.createDefault() : sessionInfo;
	}

	@Override
	public boolean isReady()
	{
		return storagePrefs.has("session.info");
	}

	@Override
	public int getLaunchCount()
	{
		return (int)storagePrefs.getLong(LAUNCH_COUNT, 0);
	}

	@Override
	public void setLaunchCount(final int launchCount)
	{
		storagePrefs.setLong(LAUNCH_COUNT, launchCount);
	}

	@Override
	public boolean isBackgrounded()
	{
		return storagePrefs.getBoolean("session.backgrounded", false);
	}

	@Override
	public void setBackgrounded(final boolean backgrounded)
	{
		storagePrefs.setBoolean("session.backgrounded", backgrounded);
	}
}
