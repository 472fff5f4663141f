/*
 * Turns a pending push token into a payload on the profile's token queue once the init and
 * public-setter jobs have run. createJobResult checks whether anything is due and builds the
 * payload. onJobComplete then queues it and records the push time. When any check fails the result
 * is none, onJobComplete gets a null payload, and nothing is queued.
 */
package com.kochava.tracker.engagement.push;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.job.task.internal.JobInput;
import com.kochava.core.job.task.internal.JobResult;
import com.kochava.core.job.task.internal.JobResultFactory;
import com.kochava.core.log.internal.Logger;
import com.kochava.core.thread.execution.ExecutionGroup;
import com.kochava.core.util.internal.TimeUtils;
import com.kochava.tracker.backfill.ConsentPayload;
import com.kochava.tracker.backfill.PayloadFactory;
import com.kochava.tracker.backfill.RetryPolicy;
import com.kochava.tracker.job.JobContext;
import com.kochava.tracker.job.JobNames;
import com.kochava.tracker.job.OneShotJob;
import com.kochava.tracker.job.TrackerHostJobContract;
import com.kochava.tracker.log.diagnostic.DiagnosticLog;

import java.util.Arrays;

/**
 * Sends the push token that was saved while push was off (PushTokenTask keeps it then), once
 * remote config has turned push on and consent allows it.
 */
public final class UpdatePushJob extends OneShotJob<ConsentPayload>
{
	private static final Logger LOGGER = DiagnosticLog.getLogger().buildLogger("Tracker", JobNames.jobUpdatePush);

	private UpdatePushJob()
	{
		super(JobNames.jobUpdatePush, Arrays.asList(JobNames.jobInit, JobNames.jobGroupPublicApiSetters), ExecutionGroup.Worker, LOGGER);
	}

	@NonNull
	public static TrackerHostJobContract create()
	{
		return new UpdatePushJob();
	}

	@NonNull
	@Override
	protected JobResult<ConsentPayload> createJobResult(@NonNull final JobContext context, @NonNull final JobInput input)
	{
		// All four must hold: a token pending, push enabled in the push settings, push
		// notifications enabled in the session info that InitJob stores, and no privacy
		// restriction; a single failure ends the job with no payload.
		if (!context.profile.getPushSettings().isPushPending() || !context.profile.getPushSettings().isPushEnabled()
				|| !context.profile.init().getSessionInfo().getPushNotifications().isEnabled()
				|| context.profile.isPrivacyRestricted())
		{
			return JobResultFactory.none();
		}
		return JobResultFactory.complete(PayloadFactory.build(RetryPolicy.PushTokenAdd, context));
	}

	@Override
	protected void onJobComplete(@NonNull final JobContext context, @Nullable final ConsentPayload payload, final boolean didRun, final boolean isTimedOut)
	{
		// Null when createJobResult returned none, so the queue and the push time stay untouched.
		if (payload == null) { return; }
		context.profile.getTokenQueue().add(payload);
		// Stamped only after the payload is queued, so the time marks when the token went to the
		// queue.
		context.profile.getPushSettings().setPushTime(TimeUtils.nowMillis());
	}
}
