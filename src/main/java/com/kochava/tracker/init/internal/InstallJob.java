package com.kochava.tracker.init.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.job.internal.api.JobType;
import com.kochava.core.job.task.internal.JobInput;
import com.kochava.core.job.task.internal.JobResult;
import com.kochava.core.job.task.internal.JobResultFactory;
import com.kochava.core.job.task.internal.RetryPolicy;
import com.kochava.core.job.task.internal.RetryPolicyFactory;
import com.kochava.core.log.internal.Logger;
import com.kochava.core.thread.execution.ExecutionGroup;
import com.kochava.core.util.internal.TimeUtils;
import com.kochava.tracker.backfill.ConsentPayload;
import com.kochava.tracker.backfill.PayloadFactory;
import com.kochava.tracker.job.JobContext;
import com.kochava.tracker.job.JobNames;
import com.kochava.tracker.job.TrackerHostJob;
import com.kochava.tracker.job.TrackerHostJobContract;
import com.kochava.tracker.log.diagnostic.DiagnosticLog;
import com.kochava.tracker.payload.internal.PayloadQueueSender;

import java.util.Collections;

/**
 * Sends the install once, after remote config; the payload queues wait for it.
 */
public final class InstallJob extends TrackerHostJob<Void>
{
	private static final Logger LOGGER = DiagnosticLog.getLogger().buildLogger("Tracker", JobNames.jobInstall);
	private static final int TRIES = 3;

	private InstallJob()
	{
		super(JobNames.jobInstall, Collections.singletonList(JobNames.jobInit), JobType.OneShot, ExecutionGroup.IO, LOGGER);
	}

	@NonNull
	public static TrackerHostJobContract create()
	{
		return new InstallJob();
	}

	@NonNull
	@Override
	protected JobResult<Void> createJobResult(@NonNull final JobContext context, @NonNull final JobInput input)
	{
		if (context.identityStore.init().getSessionInfo().getGeneral().isSdkDisabled()
				|| !context.databaseStore.isAllowed(com.kochava.tracker.backfill.RetryPolicy.Install, ""))
		{
			return JobResultFactory.none();
		}
		final ConsentPayload payload = PayloadFactory.build(com.kochava.tracker.backfill.RetryPolicy.Install,
				context.sessionState.getStartTime(), context.identityStore.getIdentityStore().getStartCount(), TimeUtils.nowMillis(),
				context.networkClient.getUptimeMillis(), context.networkClient.getInstanceState(), context.networkClient.getInstanceStateCount());
		payload.applyTo(context.sessionState.getContext(), context.databaseStore);
		if (PayloadQueueSender.post(LOGGER, context, payload, 1, TRIES) != null)
		{
			context.identityStore.getDeviceStore().setInstallSent(true);
			LOGGER.info("Install sent");
		}
		return JobResultFactory.none();
	}

	@NonNull
	@Override
	protected RetryPolicy getRetryPolicy(@NonNull final JobContext context)
	{
		return RetryPolicyFactory.never();
	}

	/** Nothing to do once the install has been sent. */
	@Override
	protected boolean canRunJob(@NonNull final JobContext context)
	{
		return !context.identityStore.getIdentityStore().isInstallPending();
	}

	@Override
	protected void onJobStart(@NonNull final JobContext context)
	{
	}

	@Override
	protected void onJobComplete(@NonNull final JobContext context, @Nullable final Void result, final boolean didRun, final boolean isTimedOut)
	{
	}
}
