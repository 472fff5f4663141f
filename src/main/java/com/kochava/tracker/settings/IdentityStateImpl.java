package com.kochava.tracker.settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.storage.prefs.internal.StoragePrefs;

import java.util.UUID;

/**
 * The device's identity: its tracker id, made on the first load, and what the app has said
 * about it.
 */
final class IdentityStateImpl extends BaseSettingsStore implements IdentityState
{
	private final long startTimeMillis;

	IdentityStateImpl(@NonNull final StoragePrefs storagePrefs, final long startTimeMillis)
	{
		super(storagePrefs);
		this.startTimeMillis = startTimeMillis;
	}

	/** Makes the device id on the first load; a load after an earlier start ends the first launch. */
	@Override
	public void load()
	{
		// The start count is read first; at 0 the first-launch flag stays as it is, true by
		// default.
		if (getStartCount() > 0) { setFirstLaunch(false); }
		if (!storagePrefs.has("identity.device_id"))
		{
			// This is made only once. A start time of 5500 ms gives "KA5t" and then 32 hex digits,
			// with the seconds truncated.
			storagePrefs.setString("identity.device_id", "KA" + startTimeMillis / 1000 + "t" + UUID.randomUUID().toString().replace("-", ""));
		}
	}

	@Nullable
	@Override
	public String getDeviceId()
	{
		// This is null until load has run once on this store.
		return storagePrefs.getString("identity.device_id", null);
	}

	/** None: the device id is made whole, from the start time and a random part. */
	@Nullable
	@Override
	public String getDeviceIdSeed()
	{
		return null;
	}

	@Nullable
	@Override
	public String getSessionId()
	{
		return storagePrefs.getString("identity.session_id", null);
	}

	@Override
	public void setSessionId(@Nullable final String sessionId)
	{
		storagePrefs.setString("identity.session_id", sessionId);
	}

	@Override
	public boolean isFirstOpen()
	{
		// 0 means no first open is stored yet; a match with this run's start makes the whole run
		// that set it count as first open.
		return getFirstOpenTime() == 0 || getFirstOpenTime() == startTimeMillis;
	}

	@Override
	public long getFirstOpenTime()
	{
		return storagePrefs.getLong("identity.first_open_time", 0);
	}

	@Override
	public void setFirstOpenTime(final long firstOpenTime)
	{
		storagePrefs.setLong("identity.first_open_time", firstOpenTime);
	}

	@Override
	public long getLastOpenTime()
	{
		return storagePrefs.getLong("identity.last_open_time", 0);
	}

	@Override
	public void setLastOpenTime(final long lastOpenTime)
	{
		storagePrefs.setLong("identity.last_open_time", lastOpenTime);
	}

	@Override
	public void setAdvertisingId(@Nullable final String advertisingId)
	{
		storagePrefs.setString("identity.advertising_id", advertisingId);
	}

	@Nullable
	@Override
	public String getAdvertisingId()
	{
		return storagePrefs.getString("identity.advertising_id", null);
	}

	@Override
	public void setLimitAdTracking(final boolean limitAdTracking)
	{
		storagePrefs.setBoolean("identity.app_limit_ad_tracking", limitAdTracking);
	}

	@Override
	public boolean isLimitAdTracking()
	{
		return storagePrefs.getBoolean("identity.app_limit_ad_tracking", false);
	}

	@Override
	public void setAdTrackingEnabled(final boolean adTrackingEnabled)
	{
		storagePrefs.setBoolean("identity.ad_tracking_enabled", adTrackingEnabled);
	}

	@Override
	public boolean isAdTrackingEnabled()
	{
		// The defaults differ: ad tracking counts as enabled and limit ad tracking as off until
		// each is set.
		return storagePrefs.getBoolean("identity.ad_tracking_enabled", true);
	}

	@Nullable
	@Override
	public String getInstallReferrer()
	{
		return storagePrefs.getString("identity.install_referrer", null);
	}

	@Override
	public void setInstallReferrer(@Nullable final String installReferrer)
	{
		storagePrefs.setString("identity.install_referrer", installReferrer);
	}

	@Override
	public void setAppInstanceId(@Nullable final String appInstanceId)
	{
		storagePrefs.setString("identity.app_instance_id", appInstanceId);
	}

	@Nullable
	@Override
	public String getRegistrationToken()
	{
		return storagePrefs.getString("identity.registration_token", null);
	}

	/** The install has not been sent yet (the tracker state keeps that). */
	@Override
	public boolean isInstallPending()
	{
		// This reads the tracker state's key from the same store, so it is true until that key is
		// set.
		return !storagePrefs.getBoolean(TrackerStateImpl.INSTALL_SENT, false);
	}

	@Override
	public boolean isFirstLaunch()
	{
		return storagePrefs.getBoolean(TrackerStateImpl.FIRST_LAUNCH, true);
	}

	@Override
	public void setFirstLaunch(final boolean firstLaunch)
	{
		storagePrefs.setBoolean(TrackerStateImpl.FIRST_LAUNCH, firstLaunch);
	}

	/** The starts of the tracker on this device, this one included (the session state counts them). */
	@Override
	public int getStartCount()
	{
		// The count is stored as a long and cast to int; it is 0 before any start is counted.
		return (int)storagePrefs.getLong(SessionStateImpl.LAUNCH_COUNT, 0);
	}
}
