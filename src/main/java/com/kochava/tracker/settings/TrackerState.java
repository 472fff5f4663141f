/*
 * Declares the tracker's persisted state: install time and sent flag, referrer, attribution result
 * and status, event, session, device and install parameters, timer, command request and result,
 * job payload and details, last session time, install attribution and instant-app deeplink.
 * Callers read and replace most items through getter and setter pairs. Attribution time, the
 * attribution sent and pending flags, event parameters, first launch and install attribution can
 * only be read through this interface.
 */
package com.kochava.tracker.settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.JsonObject;
import com.kochava.tracker.attribution.internal.InstallAttributionState;
import com.kochava.tracker.backfill.ConsentPayload;
import com.kochava.tracker.destination.deeplink.JsonConvertible;
import com.kochava.tracker.json.JsonSerializable;
import com.kochava.tracker.modules.job.details.internal.JobDetails;
import com.kochava.tracker.modules.request.data.internal.CommandRequest;
import com.kochava.tracker.modules.result.data.internal.CommandResult;
import com.kochava.tracker.timer.internal.Timer;

public interface TrackerState extends SettingsStore
{
	long getInstallTime();

	void setInstallTime(long installTime);

	boolean isInstallSent();

	void setInstallSent(boolean sent);

	@Nullable JsonConvertible getReferrer();

	void setReferrer(@Nullable JsonConvertible referrer);

	long getAttributionTime();

	boolean isAttributionSent();

	@Nullable JsonSerializable getAttributionResult();

	void setAttributionResult(@Nullable JsonSerializable attResult);

	boolean isAttributionPending();

	/**
	 * Attribution and tracking enablement have setters only. Their current values are not exposed
	 * through this interface.
	 */
	void setAttributionEnabled(boolean enabled);

	@Nullable JsonObject getEventParameters();

	@Nullable JsonObject getSessionParameters();

	void setSessionParameters(@Nullable JsonObject sessionParameters);

	@Nullable JsonObject getDeviceParameters();

	void setDeviceParameters(@Nullable JsonObject deviceParameters);

	@Nullable JsonObject getInstallParameters();

	void setInstallParameters(@Nullable JsonObject installParameters);

	boolean isFirstLaunch();

	void setTrackingEnabled(boolean enabled);

	@Nullable Timer getTimerState();

	void setTimerState(@Nullable Timer timerState);

	@Nullable CommandRequest getCommandRequest();

	void setCommandRequest(@Nullable CommandRequest commandRequest);

	@Nullable CommandResult getCommandResult();

	void setCommandResult(@Nullable CommandResult commandResult);

	@Nullable ConsentPayload getJobData();

	void setJobData(@Nullable ConsentPayload jobData);

	@Nullable JobDetails getJobDetails();

	void setJobDetails(@Nullable JobDetails jobDetails);

	long getLastSessionTime();

	void setLastSessionTime(long lastSessionTime);

	/**
	 * Unlike the other object getters here, install attribution is declared non-null, so callers
	 * need no null check.
	 */
	@NonNull InstallAttributionState getInstallAttribution();

	@Nullable JsonConvertible getInstantAppDeeplink();

	void setInstantAppDeeplink(@Nullable JsonConvertible instantAppDeeplink);
}
