/*
 * Holds, under its own lock, the values the controller stamps on outgoing payloads. Synchronized
 * setters write them one at a time, and fill reads them all at once. fill writes the device id,
 * SDK version, protocol, app key and init token at the payload's top level and everything else
 * into its data object. It skips null strings and null or empty objects. reset clears only the
 * identifiers and stored install state.
 */
package com.kochava.tracker.modules.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.JsonObject;
import com.kochava.tracker.destination.deeplink.JsonConvertible;
import com.kochava.tracker.json.JsonSerializable;
import com.kochava.tracker.modules.job.details.internal.JobDetails;
import com.kochava.tracker.modules.request.data.internal.CommandRequest;
import com.kochava.tracker.modules.result.data.internal.CommandResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The values the controller holds for the payloads it sends: about the app and the SDK, the
 * device's identifiers, and the install's stored state. Each payload carries them (fill).
 */
public final class TrackerSettings
{
	@NonNull
	private List<String> features = new ArrayList<>();
	@Nullable
	private String appName;
	@Nullable
	private String installReferrer;
	@Nullable
	private String sdkVersion;
	@Nullable
	private String platformVersion;
	@Nullable
	private String appKey;
	@Nullable
	private JsonConvertible instantAppDeeplink;
	@Nullable
	private String deviceId;
	@Nullable
	private String registrationToken;
	@Nullable
	private String defaultParameters;
	@Nullable
	private JsonSerializable attributionResult;
	/**
	 * Zero means not known; fill writes last_open_time only when it is above 0.
	 */
	private long lastOpenTime;
	@Nullable
	private String pushToken;
	@Nullable
	private JsonObject installParameters;
	@Nullable
	private JsonConvertible referrer;
	@Nullable
	private JsonObject sessionParameters;
	@Nullable
	private String initToken;
	@Nullable
	private CommandResult commandResult;
	@Nullable
	private CommandRequest commandRequest;
	@Nullable
	private JobDetails jobDetails;
	@Nullable
	private JsonObject deviceParameters;
	/**
	 * Sent in every payload as first_launch, so it reads false until set.
	 */
	private boolean firstLaunch;
	/**
	 * Sent in every payload as device_limit_tracking.
	 */
	private boolean limitAdTracking;

	/**
	 * Copied so that setBlocked later edits this list and never the caller's.
	 */
	public synchronized void setFeatures(@NonNull final List<String> features) { this.features = new ArrayList<>(features); }

	/**
	 * Removes blocked names from the current list, so it must run after setFeatures, and a later
	 * setFeatures brings them back; for example, a, b, c with b blocked leaves a, c.
	 */
	public synchronized void setBlocked(@NonNull final List<String> blocked) { this.features.removeAll(blocked); }

	public synchronized void setAppName(@Nullable final String appName) { this.appName = appName; }

	public synchronized void setInstallReferrer(@Nullable final String installReferrer) { this.installReferrer = installReferrer; }

	public synchronized void setSdkVersion(@Nullable final String sdkVersion) { this.sdkVersion = sdkVersion; }

	public synchronized void setPlatformVersion(@Nullable final String platformVersion) { this.platformVersion = platformVersion; }

	public synchronized void setAppKey(@Nullable final String appKey) { this.appKey = appKey; }

	public synchronized void notifyInstantAppDeeplink(@Nullable final JsonConvertible instantAppDeeplink) { this.instantAppDeeplink = instantAppDeeplink; }

	public synchronized void setDeviceId(@Nullable final String deviceId) { this.deviceId = deviceId; }

	public synchronized void setRegistrationToken(@Nullable final String registrationToken) { this.registrationToken = registrationToken; }

	public synchronized void setDefaultParameters(@Nullable final String defaultParameters) { this.defaultParameters = defaultParameters; }

	public synchronized void setAttributionResult(@Nullable final JsonSerializable attributionResult) { this.attributionResult = attributionResult; }

	public synchronized void setLastOpenTime(final long lastOpenTime) { this.lastOpenTime = lastOpenTime; }

	public synchronized void setPushToken(@Nullable final String pushToken) { this.pushToken = pushToken; }

	public synchronized void setInstallParameters(@Nullable final JsonObject installParameters) { this.installParameters = installParameters; }

	public synchronized void setReferrer(@Nullable final JsonConvertible referrer) { this.referrer = referrer; }

	public synchronized void setSessionParameters(@Nullable final JsonObject sessionParameters) { this.sessionParameters = sessionParameters; }

	public synchronized void setInitToken(@Nullable final String initToken) { this.initToken = initToken; }

	public synchronized void setCommandResult(@Nullable final CommandResult commandResult) { this.commandResult = commandResult; }

	public synchronized void setCommandRequest(@Nullable final CommandRequest commandRequest) { this.commandRequest = commandRequest; }

	public synchronized void setJobDetails(@Nullable final JobDetails jobDetails) { this.jobDetails = jobDetails; }

	public synchronized void setDeviceParameters(@Nullable final JsonObject deviceParameters) { this.deviceParameters = deviceParameters; }

	public synchronized void setFirstLaunch(final boolean firstLaunch) { this.firstLaunch = firstLaunch; }

	public synchronized void setLimitAdTracking(final boolean limitAdTracking) { this.limitAdTracking = limitAdTracking; }

	public synchronized boolean isLimitAdTracking() { return limitAdTracking; }

	/** Forgets the device's identifiers and the install's state. */
	public synchronized void reset()
	{
		// App name, referrer, SDK and protocol versions, app key, features, flags, device
		// parameters and the command and job records are left alone, so payloads after a reset
		// still carry them.
		deviceId = null;
		registrationToken = null;
		defaultParameters = null;
		attributionResult = null;
		lastOpenTime = 0;
		pushToken = null;
		installParameters = null;
		referrer = null;
		sessionParameters = null;
		initToken = null;
	}

	/** Puts the values into a payload: the SDK's and device's at its top, the others in its data. */
	public synchronized void fill(@NonNull final JsonObject payload, @NonNull final JsonObject data)
	{
		// Each putString skips a null value, so a null init token leaves init_token out instead of
		// writing null.
		putString(payload, "kochava_device_id", deviceId);
		putString(payload, "sdk_version", sdkVersion);
		putString(payload, "sdk_protocol", platformVersion);
		putString(payload, "kochava_app_id", appKey);
		putString(payload, "init_token", initToken);
		putString(data, "app_name", appName);
		putString(data, "install_referrer", installReferrer);
		putString(data, "registration_token", registrationToken);
		putString(data, "push_token", pushToken);
		putString(data, "default_parameters", defaultParameters);
		// A time of 0, whether never set or cleared by reset, is left out.
		if (lastOpenTime > 0) { data.putLong("last_open_time", lastOpenTime); }
		// Booleans are always written, so false values are sent explicitly.
		data.putBoolean("first_launch", firstLaunch);
		data.putBoolean("device_limit_tracking", limitAdTracking);
		// Joined with commas and no spaces; for example, a and c give "a,c", and an empty list
		// gives "".
		data.putString("features", String.join(",", features));
		// Null and empty objects are both skipped, while the records below are written whenever
		// they are set.
		putObject(data, "install_parameters", installParameters);
		putObject(data, "session_parameters", sessionParameters);
		putObject(data, "device_parameters", deviceParameters);
		// toJson is called at fill time, so the payload gets each record's JSON as of this call.
		if (referrer != null) { data.putJsonObject("referrer", referrer.toJson()); }
		if (instantAppDeeplink != null) { data.putJsonObject("instant_app_deeplink", instantAppDeeplink.toJson()); }
		if (attributionResult != null) { data.putJsonObject("attribution", attributionResult.toJson()); }
		if (commandResult != null) { data.putJsonObject("command_result", commandResult.toJson()); }
		if (commandRequest != null) { data.putJsonObject("command_request", commandRequest.toJson()); }
		if (jobDetails != null) { data.putJsonObject("job_details", jobDetails.toJson()); }
	}

	private static void putString(@NonNull final JsonObject json, @NonNull final String key, @Nullable final String value)
	{
		// Only null is skipped; an empty string is still written.
		if (value != null) { json.putString(key, value); }
	}

	private static void putObject(@NonNull final JsonObject json, @NonNull final String key, @Nullable final JsonObject value)
	{
		// Needs at least one key, so {} never reaches the payload.
		if (value != null && value.length() > 0) { json.putJsonObject(key, value); }
	}
}
