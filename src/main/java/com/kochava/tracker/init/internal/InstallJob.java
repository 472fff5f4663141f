/*
 * Posts the install payload once init and the click-tracking wait have run, unless the SDK is
 * disabled or the controller does not allow installs. A non-null response marks the install as
 * sent in the device store. A null one changes nothing, and either way the job ends with no
 * result.
 */
package com.kochava.tracker.init.internal;

import androidx.annotation.NonNull;

import com.kochava.core.job.task.internal.JobInput;
import com.kochava.core.job.task.internal.JobResult;
import com.kochava.core.job.task.internal.JobResultFactory;
import com.kochava.core.log.internal.Logger;
import com.kochava.core.thread.execution.ExecutionGroup;
import com.kochava.tracker.backfill.ConsentPayload;
import com.kochava.tracker.backfill.PayloadFactory;
import com.kochava.tracker.backfill.RetryPolicy;
import com.kochava.tracker.job.JobContext;
import com.kochava.tracker.job.JobNames;
import com.kochava.tracker.job.OneShotJob;
import com.kochava.tracker.job.TrackerHostJobContract;
import com.kochava.tracker.log.diagnostic.DiagnosticLog;
import com.kochava.tracker.payload.internal.PayloadQueueSender;

import java.util.Arrays;

/**
 * Sends the install once, after remote config and the click gate; the payload queues wait for it.
 */
public final class InstallJob extends OneShotJob<Void>
{
	private static final Logger LOGGER = DiagnosticLog.getLogger().buildLogger("Tracker", JobNames.jobInstall);
	private static final int TRIES = 3;

	private InstallJob()
	{
		super(JobNames.jobInstall, Arrays.asList(JobNames.jobInit, JobNames.dependencyClickTrackingWait), ExecutionGroup.IO, LOGGER);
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
		// Reads the disabled flag from the session info that InitJob stores, so a remote config
		// answer can switch installs off.
		if (context.profile.init().getSessionInfo().getGeneral().isSdkDisabled()
				|| !context.controller.isAllowed(RetryPolicy.Install, ""))
		{
			return JobResultFactory.none();
		}
		final ConsentPayload payload = PayloadFactory.build(RetryPolicy.Install, context);
		// Only a non-null response marks the install sent; a null one leaves the flag as it was.
		if (PayloadQueueSender.post(LOGGER, context, payload, 1, TRIES) != null)
		{
			context.profile.getDeviceStore().setInstallSent(true);
			LOGGER.info("Install sent");
		}
		return JobResultFactory.none();
	}

	/** Nothing to do once the install has been sent. */
	@Override
	protected boolean canRunJob(@NonNull final JobContext context)
	{
		return !context.profile.getIdentityStore().isInstallPending();
	}
}
