/*
 * Tracks the app's foreground state after start() and passes each change along: it records the
 * flag and a change count, marks the profile backgrounded or not, stamps a session start time on
 * entering the foreground, then calls every AppStateListener. It also serves as the NetworkClient,
 * keeping the latest TrackingSettings for the gating check and measuring uptime from the config's
 * start time.
 */
package com.kochava.tracker.dispatch.internal;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.lifecycle.ForegroundListener;
import com.kochava.core.lifecycle.ForegroundMonitor;
import com.kochava.core.lifecycle.ForegroundSource;
import com.kochava.core.util.internal.TimeUtils;
import com.kochava.tracker.controller.AdIdentifierStateImpl;
import com.kochava.tracker.controller.TrackerConfigSource;
import com.kochava.tracker.modules.base.TrackerController;
import com.kochava.tracker.network.internal.NetworkClient;
import com.kochava.tracker.remoteconfig.TrackingSettings;
import com.kochava.tracker.settings.TrackerProfileApi;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the app in and out of the foreground once started: keeps the session state and tells
 * its listeners. Holds the connection settings from remote config.
 */
public final class Dispatcher implements NetworkClient, ForegroundListener
{
	@NonNull
	private final TrackerProfileApi profile;
	@NonNull
	private final TrackerConfigSource config;
	@NonNull
	private final TrackerController sessionStore;
	@NonNull
	private final List<AppStateListener> listeners = new CopyOnWriteArrayList<>();
	@Nullable
	private volatile TrackingSettings connectionSettings;
	@Nullable
	private ForegroundSource foreground;
	/**
	 * Volatile so that a read from another thread sees the last state written by the foreground
	 * callback.
	 */
	private volatile boolean active;
	/**
	 * Counts every state report, including the one start() makes itself, so it is at least 1 right
	 * after start().
	 */
	private volatile int stateCount;

	Dispatcher(@NonNull final TrackerProfileApi profile, @NonNull final TrackerConfigSource config,
			   @NonNull final TrackerController sessionStore)
	{
		this.profile = profile;
		this.config = config;
		this.sessionStore = sessionStore;
	}

	public void addListener(@NonNull final AppStateListener listener)
	{
		listeners.add(listener);
	}

	public synchronized void start()
	{
		// A repeated start() returns here, so at most one monitor is created and registered.
		if (foreground != null) { return; }
		sessionStore.getDeviceInfo().setLimitAdTracking(AdIdentifierStateImpl.create().isLimitAdTracking(config.getContext()));
		foreground = ForegroundMonitor.create(config.getContext(), config.getTaskManager());
		foreground.addListener(this);
		// Reports the current state at once, so listeners added before start() hear the initial
		// state without waiting for a change.
		onForegroundChanged(foreground.isForeground());
	}

	@Override
	public void onActivityResumed(@NonNull final Activity activity)
	{
	}

	@Override
	public void onForegroundChanged(final boolean isInForeground)
	{
		active = isInForeground;
		stateCount++;
		profile.init().setBackgrounded(!isInForeground);
		if (isInForeground) { profile.init().setSessionStartTime(TimeUtils.nowMillis()); }
		for (final AppStateListener listener : listeners) { listener.onAppActiveChanged(isInForeground); }
	}

	@Override
	public void setConnectionSettings(@NonNull final TrackingSettings settings)
	{
		connectionSettings = settings;
	}

	@Override
	public boolean isGatingDisabled()
	{
		final TrackingSettings settings = connectionSettings;
		// Null settings, meaning setConnectionSettings was never called, or a wait of 0 or less
		// both disable gating; for example, a wait of 5000 keeps gating on.
		return settings == null || settings.getTrackingWaitMillis() <= 0;
	}

	@Override
	public long getUptimeMillis()
	{
		// For example, now at 10500 and a start time of 10000 give 500.
		return TimeUtils.nowMillis() - config.getStartTime();
	}

	@NonNull
	@Override
	public String getInstanceState()
	{
		return active ? "active" : "inactive";
	}

	@Override
	public int getInstanceStateCount()
	{
		return stateCount;
	}
}
