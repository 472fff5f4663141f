/*
 * Records a push token and a push-enabled flag in the profile and, when sending is allowed, builds
 * a consent payload announcing that the token was added or removed. createJobResult compares the
 * incoming values with the persisted ones and stores whatever changed. It then checks app-level
 * push notifications, privacy restriction and the device-level flag before it builds the payload.
 * onJobComplete appends the payload to the profile's token queue and stamps the push time. Values
 * stored during a gated run are kept even when no payload is built.
 */
package com.kochava.tracker.engagement.push;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.job.task.internal.JobInput;
import com.kochava.core.job.task.internal.RetryPolicyFactory;
import com.kochava.core.job.task.internal.JobResultFactory;
import com.kochava.core.job.task.internal.JobResult;
import com.kochava.core.job.internal.api.JobType;
import com.kochava.core.log.internal.Logger;
import com.kochava.core.thread.execution.ExecutionGroup;
import com.kochava.core.util.internal.TimeUtils;
import com.kochava.tracker.job.JobContext;
import com.kochava.tracker.job.JobNames;
import com.kochava.tracker.job.TrackerHostJob;
import com.kochava.tracker.job.TrackerHostJobContract;
import com.kochava.tracker.log.diagnostic.DiagnosticLog;
import com.kochava.tracker.backfill.ConsentPayload;
import com.kochava.tracker.backfill.PayloadFactory;
import com.kochava.tracker.backfill.RetryPolicy;

import java.util.Arrays;

@SuppressWarnings("WeakerAccess")
public final class PushTokenTask
        extends TrackerHostJob<ConsentPayload> {

	public static final String TASK_NAME = JobNames.jobSetPushState;

	private final static Logger logger
			= DiagnosticLog.getLogger().buildLogger("Tracker", TASK_NAME);


	public final String pushToken;
	/**
	 * Either field may be null, meaning the caller leaves that value unchanged.
	 */
	public final Boolean pushEnabled;


	private PushTokenTask(@Nullable String pushToken, @Nullable Boolean pushEnabled) {
		super(TASK_NAME,
				Arrays.asList(JobNames.jobGroupPublicApiSetters),
				JobType.OneShot,
				ExecutionGroup.Worker,
				logger);

		this.pushToken = pushToken;
		this.pushEnabled = pushEnabled;
	}

	public static TrackerHostJobContract create(@Nullable String pushToken, @Nullable Boolean pushEnabled) {
		return new PushTokenTask(pushToken, pushEnabled);
	}

	@Override
	protected @NonNull JobResult<ConsentPayload> createJobResult(@NonNull final JobContext context,
												   @NonNull final JobInput taskJobParams) {
		final String persistedPushToken = context.profile.getPushSettings().getPushToken();
		final boolean persistedPushEnabled = context.profile.getPushSettings().isPushEnabled();

		// A null token or null flag never counts as a change, and pushEnabled is unboxed only
		// after its null check.
		final boolean newToken = (pushToken != null && !pushToken.equals(persistedPushToken));
		final boolean newState = (pushEnabled != null && pushEnabled != persistedPushEnabled);
		// Despite its name, this holds whether the enabled flag has ever been set in the push
		// settings.
		final boolean prevDisabledForDevice = context.profile.getPushSettings().isPushEnabledSet();

		// Ignore when neither the token nor the state changed.
		if (!newToken && !newState) {
			logger.trace("Push duplicate value, ignoring");
			return JobResultFactory.none();
		}

		// Changes are persisted before the gates below, so they are kept even when nothing is sent
		// now.
		if (newState) {
			context.profile.getPushSettings().setPushEnabled(pushEnabled);
		}

		if (newToken) {
			context.profile.getPushSettings().setPushToken(this.pushToken);
			context.controller.getDataPoints().setPushToken(this.pushToken);
		}

		// Setting the push time to 0 here and in the next gate marks the stored token as not yet
		// queued; onJobComplete sets it to the current time only when a payload is queued.
		if (!context.profile.init().getSessionInfo().getPushNotifications().isEnabled()) {
			// Save for later
			context.profile.getPushSettings().setPushTime(0);
			logger.trace("Push disabled for the app, saving token until enabled");
			return JobResultFactory.none();
		}

		if (context.profile.isPrivacyRestricted()) {
			// Save for later
			context.profile.getPushSettings().setPushTime(0);
			logger.trace("Consent restricted, saving token until permitted");
			return JobResultFactory.none();
		}

		// Only a token-only change reaches here with newState false, since the first check ruled
		// out both being false. Such a token is kept but not sent while the stored flag is off and
		// has been set.
		if (!persistedPushEnabled && !newState && prevDisabledForDevice) {
			logger.trace("Push disabled for this device, saving token until enabled");
			return JobResultFactory.none();
		}

		// The policy follows the flag as now stored. For example, with true persisted, a call with
		// a null token and false gives newState true, stores false and picks PushTokenRemove.
		final ConsentPayload p = PayloadFactory.build(
				context.profile.getPushSettings().isPushEnabled() ? RetryPolicy.PushTokenAdd : RetryPolicy.PushTokenRemove,
				context.config.getStartTime(),
				context.profile.getIdentityStore().getStartCount(),
				TimeUtils.nowMillis(),
				context.networkClient.getUptimeMillis(),
				context.networkClient.getInstanceState(),
				context.networkClient.getInstanceStateCount()
		);
		p.applyTo(context.config.getContext(), context.controller);

		return JobResultFactory.complete(p);
	}

	@Override
	protected void onJobComplete(@NonNull JobContext context, ConsentPayload payload, boolean didRun,
							  boolean isTimedOut) {
		if (payload == null) {
			return;
		}

		// Adding to the token queue raises an Add change, which SequenceTask listens for.
		context.profile.getTokenQueue().add(payload);

		// Record when the token was queued for sending.
		context.profile.getPushSettings().setPushTime(TimeUtils.nowMillis());
	}

	@Override
	protected @NonNull com.kochava.core.job.task.internal.RetryPolicy getRetryPolicy(@NonNull JobContext context) {
		return RetryPolicyFactory.never();
	}

	@Override
	protected boolean canRunJob(@NonNull JobContext context) {
		return false;
	}

	@Override
	protected void onJobStart(@NonNull JobContext context) {
	}

}
