/*
 * Holds what the tracker has sent and received for this install. Each value sits under its own key
 * in the key-value store and is read back on every call. JSON values go through getObject, which
 * turns a missing key into null, and each getter wraps what it finds in the matching type or a
 * lambda. Attribution state comes from the stored result rather than from a flag of its own. The
 * install-sent and first-launch keys are shared with IdentityStateImpl, so both stores see the
 * same values.
 */
package com.kochava.tracker.settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.JsonObject;
import com.kochava.core.storage.prefs.internal.StoragePrefs;
import com.kochava.core.util.internal.TimeUtils;
import com.kochava.tracker.attribution.internal.AttributionResult;
import com.kochava.tracker.attribution.internal.InstallAttributionState;
import com.kochava.tracker.backfill.ConsentPayload;
import com.kochava.tracker.backfill.PayloadFactory;
import com.kochava.tracker.destination.deeplink.JsonConvertible;
import com.kochava.tracker.json.JsonSerializable;
import com.kochava.tracker.modules.job.details.internal.JobDetails;
import com.kochava.tracker.modules.request.data.internal.CommandRequest;
import com.kochava.tracker.modules.result.data.internal.CommandResult;
import com.kochava.tracker.timer.internal.Timer;

/**
 * What the tracker has sent and received for this install.
 */
final class TrackerStateImpl extends BaseSettingsStore implements TrackerState
{
	/**
	 * IdentityStateImpl reads this key inverted as isInstallPending, so renaming it here changes
	 * what both stores read.
	 */
	static final String INSTALL_SENT = "install.sent";
	/**
	 * IdentityStateImpl writes this key; this class only reads it, as true until it is set.
	 */
	static final String FIRST_LAUNCH = "install.first_launch";

	TrackerStateImpl(@NonNull final StoragePrefs storagePrefs)
	{
		super(storagePrefs);
	}

	@Nullable
	private JsonObject getObject(@NonNull final String key)
	{
		// The has check keeps an absent key away from getJsonObject, so callers get null for it.
		return storagePrefs.has(key) ? storagePrefs.getJsonObject(key, false) : null;
	}

	@Override
	public long getInstallTime()
	{
		return storagePrefs.getLong("install.time", 0);
	}

	@Override
	public void setInstallTime(final long installTime)
	{
		storagePrefs.setLong("install.time", installTime);
	}

	@Override
	public boolean isInstallSent()
	{
		return storagePrefs.getBoolean(INSTALL_SENT, false);
	}

	@Override
	public void setInstallSent(final boolean sent)
	{
		storagePrefs.setBoolean(INSTALL_SENT, sent);
	}

	@Nullable
	@Override
	public JsonConvertible getReferrer()
	{
		final JsonObject referrer = getObject("install.referrer");
		// The lambda closes over the object just read, so its toJson hands back that same object.
		return referrer == null ? null : () -> referrer;
	}

	@Override
	public void setReferrer(@Nullable final JsonConvertible referrer)
	{
		storagePrefs.setJsonObject("install.referrer", referrer == null ? null : referrer.toJson());
	}

	@Override
	public long getAttributionTime()
	{
		// Reports zero until the stored result reads as retrieved, even when a time is kept.
		return getInstallAttribution().isRetrieved() ? storagePrefs.getLong("attribution.time", 0) : 0;
	}

	@Override
	public boolean isAttributionSent()
	{
		return getInstallAttribution().isRetrieved();
	}

	@NonNull
	@Override
	public AttributionResult getAttributionResult()
	{
		// When nothing is stored, null is passed to fromJson.
		return AttributionResult.fromJson(getObject("attribution.result"));
	}

	@Override
	public void setAttributionResult(@Nullable final JsonSerializable attResult)
	{
		// Any write, null included, stamps the current time on the next line, so clearing the
		// result also moves attribution.time; getAttributionTime still hides it unless the stored
		// result reads as retrieved.
		storagePrefs.setJsonObject("attribution.result", attResult == null ? null : attResult.toJson());
		storagePrefs.setLong("attribution.time", TimeUtils.nowMillis());
	}

	@NonNull
	@Override
	public InstallAttributionState getInstallAttribution()
	{
		// The attribution result serves as the install attribution state, so its isRetrieved
		// drives both isAttributionSent and getAttributionTime.
		return getAttributionResult();
	}

	@Override
	public boolean isAttributionPending()
	{
		// Pending only when enabled was set true and no retrieved result is stored; the default is
		// false, so a store that was never enabled is never pending.
		return storagePrefs.getBoolean("attribution.enabled", false) && !isAttributionSent();
	}

	@Override
	public void setAttributionEnabled(final boolean enabled)
	{
		storagePrefs.setBoolean("attribution.enabled", enabled);
	}

	@Nullable
	@Override
	public JsonObject getEventParameters()
	{
		return getObject("install.event_parameters");
	}

	@Nullable
	@Override
	public JsonObject getSessionParameters()
	{
		return getObject("install.session_parameters");
	}

	@Override
	public void setSessionParameters(@Nullable final JsonObject sessionParameters)
	{
		storagePrefs.setJsonObject("install.session_parameters", sessionParameters);
	}

	@Nullable
	@Override
	public JsonObject getDeviceParameters()
	{
		return getObject("install.device_parameters");
	}

	@Override
	public void setDeviceParameters(@Nullable final JsonObject deviceParameters)
	{
		storagePrefs.setJsonObject("install.device_parameters", deviceParameters);
	}

	@Nullable
	@Override
	public JsonObject getInstallParameters()
	{
		return getObject("install.parameters");
	}

	@Override
	public void setInstallParameters(@Nullable final JsonObject installParameters)
	{
		storagePrefs.setJsonObject("install.parameters", installParameters);
	}

	@Override
	public boolean isFirstLaunch()
	{
		return storagePrefs.getBoolean(FIRST_LAUNCH, true);
	}

	@Override
	public void setTrackingEnabled(final boolean enabled)
	{
		storagePrefs.setBoolean("install.tracking_enabled", enabled);
	}

	@Nullable
	@Override
	public Timer getTimerState()
	{
		final JsonObject timer = getObject("install.timer");
		// Null when nothing is stored; otherwise Timer.fromJson rebuilds the timer from what
		// setTimerState wrote.
		return timer == null ? null : Timer.fromJson(timer);
	}

	@Override
	public void setTimerState(@Nullable final Timer timerState)
	{
		storagePrefs.setJsonObject("install.timer", timerState == null ? null : timerState.toJson());
	}

	@Nullable
	@Override
	public CommandRequest getCommandRequest()
	{
		final JsonObject request = getObject("command.request");
		return request == null ? null : new CommandRequest(request);
	}

	@Override
	public void setCommandRequest(@Nullable final CommandRequest commandRequest)
	{
		storagePrefs.setJsonObject("command.request", commandRequest == null ? null : commandRequest.toJson());
	}

	@Nullable
	@Override
	public CommandResult getCommandResult()
	{
		final JsonObject result = getObject("command.result");
		return result == null ? null : new CommandResult(result);
	}

	@Override
	public void setCommandResult(@Nullable final CommandResult commandResult)
	{
		storagePrefs.setJsonObject("command.result", commandResult == null ? null : commandResult.toJson());
	}

	@Nullable
	@Override
	public ConsentPayload getJobData()
	{
		final JsonObject payload = getObject("job.data");
		// Rebuilt through PayloadFactory.fromJson from the JSON that setJobData stored with
		// toJson.
		return payload == null ? null : PayloadFactory.fromJson(payload);
	}

	@Override
	public void setJobData(@Nullable final ConsentPayload jobData)
	{
		storagePrefs.setJsonObject("job.data", jobData == null ? null : jobData.toJson());
	}

	@Nullable
	@Override
	public JobDetails getJobDetails()
	{
		final JsonObject details = getObject("job.details");
		return details == null ? null : new JobDetails(details);
	}

	@Override
	public void setJobDetails(@Nullable final JobDetails jobDetails)
	{
		storagePrefs.setJsonObject("job.details", jobDetails == null ? null : jobDetails.toJson());
	}

	@Override
	public long getLastSessionTime()
	{
		// The key uses the session prefix that SessionStateImpl also uses for its own keys, so new
		// keys there must not reuse this name.
		return storagePrefs.getLong("session.last_time", 0);
	}

	@Override
	public void setLastSessionTime(final long lastSessionTime)
	{
		storagePrefs.setLong("session.last_time", lastSessionTime);
	}

	@Nullable
	@Override
	public JsonConvertible getInstantAppDeeplink()
	{
		final JsonObject deeplink = getObject("instant_app.deeplink");
		// As with getReferrer, toJson on the result returns the stored object itself.
		return deeplink == null ? null : () -> deeplink;
	}

	@Override
	public void setInstantAppDeeplink(@Nullable final JsonConvertible instantAppDeeplink)
	{
		storagePrefs.setJsonObject("instant_app.deeplink", instantAppDeeplink == null ? null : instantAppDeeplink.toJson());
	}
}
