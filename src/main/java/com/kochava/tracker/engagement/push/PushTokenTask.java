package com.kochava.tracker.engagement.push;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.job.internal.base.JobParams;
import com.kochava.core.job.internal.base.JobRequirement;
import com.kochava.core.job.internal.base.JobRequirementApi;
import com.kochava.core.job.internal.base.JobResult;
import com.kochava.core.job.internal.base.JobResultApi;
import com.kochava.core.job.internal.base.JobType;
import com.kochava.core.log.internal.Logger;
import com.kochava.core.thread.execution.ExecutionGroup;
import com.kochava.core.util.internal.TimeUtil;
import com.kochava.tracker.job.JobContext;
import com.kochava.tracker.job.JobNames;
import com.kochava.tracker.job.TrackerHostJob;
import com.kochava.tracker.job.TrackerHostJobContract;
import com.kochava.tracker.log.diagnostic.DiagnosticLog;
import com.kochava.tracker.backfill.ConsentPayload;
import com.kochava.tracker.backfill.PayloadFactory;
import com.kochava.tracker.backfill.RetryPolicy;

import java.util.Arrays;

/**
 * One-shot job that saves a new push token or enabled state and builds a payload for the token
 * queue when sending is allowed.
 */
@SuppressWarnings("WeakerAccess")
public final class PushTokenTask
        extends TrackerHostJob<ConsentPayload> {

	public static final String TASK_NAME = JobNames.jobSetPushState;

	private final static Logger logger
			= DiagnosticLog.getLogger().buildLogger("Tracker", TASK_NAME);


	public final String pushToken;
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
	protected @NonNull JobResultApi<ConsentPayload> execute(@NonNull final JobContext context,
												   @NonNull final JobParams taskJobParams) {
		final String persistedPushToken = context.identityStore.engagement().getPushToken();
		final boolean persistedPushEnabled = context.identityStore.engagement().isPushEnabled();

		// A null token or state means no change was given for it; with both null the task does
		// nothing.
		final boolean newToken = (pushToken != null && !pushToken.equals(persistedPushToken));
		final boolean newState = (pushEnabled != null && pushEnabled != persistedPushEnabled);
		// Read before setPushEnabled below, so it reflects whether a state had been stored before
		// this call.
		final boolean prevDisabledForDevice = context.identityStore.engagement().isPushEnabledSet();

		// Ignore when neither the token nor the state changed.
		if (!newToken && !newState) {
			logger.trace("Push duplicate value, ignoring");
			return JobResult.buildComplete();
		}

		if (newState) {
			// Both new values are stored before any gate, so they are kept even when sending is
			// held back.
			context.identityStore.engagement().setPushEnabled(pushEnabled);
		}

		if (newToken) {
			context.identityStore.engagement().setPushToken(this.pushToken);
			context.databaseStore.getDataPoints().setPushToken(this.pushToken);
		}

		if (!context.identityStore.init().getResponse().getPushNotifications().isEnabled()) {
			// Save for later
			context.identityStore.engagement().setPushTokenSentTimeMillis(0);
			logger.trace("Push disabled for the app, saving token until enabled");
			return JobResult.buildComplete();
		}

		if (context.identityStore.isConsentRestricted()) {
			// Save for later
			context.identityStore.engagement().setPushTokenSentTimeMillis(0);
			logger.trace("Consent restricted, saving token until permitted");
			return JobResult.buildComplete();
		}

		// Holds back only when push was already disabled, this call did not change the state, and
		// a state had been set; this path leaves the sent time as is.
		if (!persistedPushEnabled && !newState && prevDisabledForDevice) {
			logger.trace("Push disabled for this device, saving token until enabled");
			return JobResult.buildComplete();
		}

		// The policy reads the state just stored, so enabling queues an add and disabling queues a
		// remove.
		final ConsentPayload p = PayloadFactory.build(
				context.identityStore.engagement().isPushEnabled() ? RetryPolicy.PushTokenAdd : RetryPolicy.PushTokenRemove,
				context.sessionState.getStartTimeMillis(),
				context.identityStore.main().getStartCount(),
				TimeUtil.now(),
				context.networkClient.getUptimeMillis(),
				context.networkClient.getInstanceState(),
				context.networkClient.getInstanceStateCount()
		);
		p.applyTo(context.sessionState.getContext(), context.databaseStore);

		// Returning the payload defers queueing to onComplete; a null payload there means a gate
		// above held it back.
		return JobResult.buildCompleteWithData(p);
	}

	@Override
	protected void onComplete(@NonNull JobContext context, ConsentPayload payload, boolean didTimeout,
							  boolean rescheduled) {
		if (payload == null) {
			return;
		}

		// Adding to the token queue fires its listener, which starts the sequence task's send.
		context.identityStore.tokenQueue().add(payload);

		// Record when the token was queued for sending.
		context.identityStore.engagement().setPushTokenSentTimeMillis(TimeUtil.now());
	}

	@Override
	protected @NonNull JobRequirementApi getRequirement(@NonNull JobContext context) {
		return JobRequirement.ready();
	}

	@Override
	protected boolean shouldSkip(@NonNull JobContext context) {
		return false;
	}

	@Override
	protected void reset(@NonNull JobContext context) {
	}

}
