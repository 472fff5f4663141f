/*
 * Declares read and write access to per-device identity data: device and session identifiers,
 * first and last open times, advertising identifier and tracking flags, install referrer, and
 * launch state. Some values, such as device ID, its seed, registration token, start count and
 * install-pending, have only getters here.
 */
package com.kochava.tracker.settings;

import androidx.annotation.Nullable;

public interface IdentityState extends SettingsStore
{
	@Nullable String getDeviceId();

	@Nullable String getSessionId();

	void setSessionId( @Nullable String sessionId );

	boolean isFirstOpen();

	long getFirstOpenTime();

	void setFirstOpenTime( long firstOpenTime );

	long getLastOpenTime();

	void setLastOpenTime( long lastOpenTime );

	void setAdvertisingId( @Nullable String advertisingId );

	@Nullable String getAdvertisingId();

	/**
	 * Limit-ad-tracking and ad-tracking-enabled are separate flags with separate setters. This
	 * interface does not tie one to the other.
	 */
	void setLimitAdTracking( boolean limitAdTracking );

	void setAdTrackingEnabled( boolean adTrackingEnabled );

	boolean isAdTrackingEnabled();

	@Nullable String getInstallReferrer();

	void setInstallReferrer( @Nullable String installReferrer );

	void setAppInstanceId( @Nullable String appInstanceId );

	boolean isLimitAdTracking();

	@Nullable String getRegistrationToken();

	boolean isInstallPending();

	boolean isFirstLaunch();

	void setFirstLaunch( boolean firstLaunch );

	@Nullable String getDeviceIdSeed();

	int getStartCount();
}
