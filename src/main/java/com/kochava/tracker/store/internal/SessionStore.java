/*
 * Decides from in-memory filter lists which payloads, keys and event names the tracker's jobs may
 * send, and holds the consent state, enabled flag, one settings object and an event queue. Setters
 * such as setFeatures, setRequests, setIgnored, setBlacklist and setDeniedEventNames each replace
 * a whole list with a copy under the object's lock. The checks isFeatureEnabled, isKeyAllowed and
 * isAllowed read those lists under the same lock, so a check never sees a half-replaced list.
 */
package com.kochava.tracker.store.internal;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.JsonObject;
import com.kochava.core.json.JsonObjectWrapper;
import com.kochava.tracker.backfill.ConsentState;
import com.kochava.tracker.backfill.ConsentStatus;
import com.kochava.tracker.backfill.RequestSettings;
import com.kochava.tracker.backfill.RetryPolicy;
import com.kochava.tracker.modules.base.TrackerController;
import com.kochava.tracker.modules.base.TrackerEvent;
import com.kochava.tracker.modules.base.TrackerQueue;
import com.kochava.tracker.modules.base.TrackerSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The controller's side that jobs read and fill: which payloads and keys may be sent, the
 * consent status, the values each payload carries, and the events jobs announce.
 */
public final class SessionStore implements TrackerController
{
	/**
	 * This single instance is what getSettings, getDataPoints and getDeviceInfo all return, so a
	 * change made through one is seen through the others.
	 */
	@NonNull
	private final TrackerSettings settings = new TrackerSettings();
	/**
	 * Collects every non-null event passed to setListener; getQueue hands out this same object, so
	 * callers see events added later.
	 */
	@NonNull
	private final TrackerQueue queue = new TrackerQueue();
	/**
	 * Features switched off by setFeatures; isFeatureEnabled and isAllowed refuse anything listed
	 * here.
	 */
	@NonNull
	private List<RetryPolicy> disabled = new ArrayList<>();
	/**
	 * Features set by setRequests; isAllowed refuses these even while isFeatureEnabled still
	 * reports them on.
	 */
	@NonNull
	private List<RetryPolicy> heldBack = new ArrayList<>();
	@NonNull
	private List<String> blocked = new ArrayList<>();
	/**
	 * Both this list and blacklist block a key in isKeyAllowed; a key in either one is enough to
	 * refuse it.
	 */
	@NonNull
	private List<String> ignoredKeys = new ArrayList<>();
	@NonNull
	private List<String> blacklist = new ArrayList<>();
	/**
	 * Checked only for the Event feature, where it takes the place of the key lists.
	 */
	@NonNull
	private List<String> deniedEventNames = new ArrayList<>();
	/**
	 * While null, getStatus builds a new status from empty JSON on every call instead of storing
	 * one.
	 */
	@Nullable
	private ConsentState state;
	private boolean enabled = true;

	private SessionStore() { }

	@NonNull
	public static TrackerController create()
	{
		return new SessionStore();
	}

	/** Records the event a job announces. */
	@Override
	public void setListener(@Nullable final TrackerEvent listener)
	{
		// A null listener is dropped rather than queued.
		if (listener != null) { queue.add(listener); }
	}

	@NonNull
	@Override
	public TrackerQueue getQueue()
	{
		return queue;
	}

	@Override
	public synchronized boolean isBlocked(@NonNull final String name)
	{
		return blocked.contains(name);
	}

	/** A kind of payload is sent unless remote config turns its feature off. */
	@Override
	public synchronized boolean isFeatureEnabled(@NonNull final RetryPolicy feature)
	{
		return !disabled.contains(feature);
	}

	@NonNull
	@Override
	public String getName()
	{
		return "Tracker";
	}

	@Override
	public synchronized boolean isEnabled()
	{
		return enabled;
	}

	/** The payload kind is sent now (not turned off, not held back by a privacy profile) with the key. */
	@Override
	public synchronized boolean isAllowed(@NonNull final RetryPolicy feature, @NonNull final String key)
	{
		// Feature checks run first, then the key check depends on the feature. Example: for Event
		// with key "purchase" listed in deniedEventNames the result is false, while ignoredKeys
		// and blacklist are never consulted for events; for any other feature the key goes to
		// isKeyAllowed and deniedEventNames plays no part.
		if (!isFeatureEnabled(feature) || heldBack.contains(feature)) { return false; }
		return feature != RetryPolicy.Event ? isKeyAllowed(key) : !deniedEventNames.contains(key);
	}

	@Override
	public synchronized boolean isKeyAllowed(@NonNull final String key)
	{
		return !ignoredKeys.contains(key) && !blacklist.contains(key);
	}

	@Override
	public synchronized void start(@NonNull final Context context, @NonNull final RequestSettings requestSettings, final boolean enabled,
								   @NonNull final JsonObject restartState, @NonNull final JsonObject stopState)
	{
		this.enabled = enabled;
	}

	/** The consent status; granted while consent is not required. */
	@NonNull
	@Override
	public synchronized ConsentState getStatus()
	{
		return state != null ? state : ConsentStatus.fromJson(JsonObjectWrapper.createEmpty());
	}

	@Override
	public synchronized void setSkipList(@NonNull final List<String> skipList, final boolean isDenyList)
	{
		// A list that is not a deny list leaves blacklist as it was.
		if (isDenyList) { blacklist = new ArrayList<>(skipList); }
	}

	@Override
	public synchronized void setEnabled(final boolean enabled)
	{
		this.enabled = enabled;
	}

	@NonNull
	@Override
	public TrackerSettings getSettings()
	{
		return settings;
	}

	@Override
	public synchronized void setFeatures(@NonNull final List<RetryPolicy> features)
	{
		// Replaces the whole disabled set; passing an empty list turns every feature back on.
		disabled = new ArrayList<>(features);
	}

	/** Null when consent is not required. */
	@Override
	public synchronized void setState(@Nullable final ConsentState state)
	{
		this.state = state;
	}

	@Override
	public synchronized void setBlocked(@NonNull final List<String> blocked)
	{
		this.blocked = new ArrayList<>(blocked);
	}

	@Override
	public void setPaused(final boolean paused)
	{
	}

	@Override
	public synchronized void setRequests(@NonNull final List<RetryPolicy> requests)
	{
		heldBack = new ArrayList<>(requests);
	}

	@Override
	public void setWhitelist(@NonNull final List<String> whitelist)
	{
	}

	@Override
	public void setAllowedKeys(@NonNull final List<String> allowedKeys)
	{
	}

	@Override
	public synchronized void setBlacklist(@NonNull final List<String> blacklist)
	{
		this.blacklist = new ArrayList<>(blacklist);
	}

	@Override
	public synchronized void setIgnored(@NonNull final List<String> ignored)
	{
		ignoredKeys = new ArrayList<>(ignored);
	}

	@NonNull
	@Override
	public TrackerSettings getDataPoints()
	{
		return settings;
	}

	@NonNull
	@Override
	public TrackerSettings getDeviceInfo()
	{
		return settings;
	}

	@Override
	public synchronized void setDenyLists(@NonNull final List<String> deniedDatapoints, @NonNull final List<String> deniedIdentities)
	{
		// Writes the same blacklist that setBlacklist and setSkipList write, so whichever of the
		// three ran last decides which keys are blocked.
		blacklist = new ArrayList<>(deniedDatapoints);
	}

	@Override
	public synchronized void setDeniedEventNames(@NonNull final List<String> deniedEventNames)
	{
		this.deniedEventNames = new ArrayList<>(deniedEventNames);
	}
}
