/*
 * Runs once on the IO group, after the install job, and asks the collection server for the
 * install's attribution. createJobResult first checks that the controller allows the
 * get_attribution kind, then builds that payload from the job context and posts it. onJobComplete
 * stores any result in the device store and always calls the listener. When nothing came back, the
 * listener gets the default result, which is not retrieved.
 */
package com.kochava.tracker.attribution.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.job.task.internal.JobInput;
import com.kochava.core.job.task.internal.JobResult;
import com.kochava.core.job.task.internal.JobResultFactory;
import com.kochava.core.json.JsonObject;
import com.kochava.core.log.internal.Logger;
import com.kochava.core.network.internal.NetworkResponse;
import com.kochava.core.thread.execution.ExecutionGroup;
import com.kochava.tracker.attribution.InstallAttributionListener;
import com.kochava.tracker.backfill.ConsentPayload;
import com.kochava.tracker.backfill.PayloadFactory;
import com.kochava.tracker.backfill.RetryPolicy;
import com.kochava.tracker.job.JobContext;
import com.kochava.tracker.job.JobNames;
import com.kochava.tracker.job.OneShotJob;
import com.kochava.tracker.job.TrackerHostJobContract;
import com.kochava.tracker.log.diagnostic.DiagnosticLog;
import com.kochava.tracker.payload.internal.PayloadQueueSender;

import java.util.Collections;

/**
 * Asks the collection server for the install's attribution once the install has been sent, keeps
 * the answer, and tells the listener (also when it could not be had).
 */
public final class RetrieveInstallAttributionJob extends OneShotJob<AttributionResult>
{
	private static final Logger LOGGER = DiagnosticLog.getLogger().buildLogger("Tracker", JobNames.jobRetrieveInstallAttribution);

	@NonNull
	private final InstallAttributionListener listener;

	private RetrieveInstallAttributionJob(@NonNull final InstallAttributionListener listener)
	{
		super(JobNames.jobRetrieveInstallAttribution, Collections.singletonList(JobNames.jobInstall), ExecutionGroup.IO, LOGGER);
		this.listener = listener;
	}

	@NonNull
	public static TrackerHostJobContract create(@NonNull final InstallAttributionListener listener)
	{
		return new RetrieveInstallAttributionJob(listener);
	}

	@NonNull
	@Override
	protected JobResult<AttributionResult> createJobResult(@NonNull final JobContext context, @NonNull final JobInput input)
	{
		// The event name is empty because this kind has no event name. A refusal ends the job with
		// no result, which onJobComplete reports to the listener as the default.
		if (!context.controller.isAllowed(RetryPolicy.GetAttribution, ""))
		{
			return JobResultFactory.none();
		}
		final ConsentPayload payload = PayloadFactory.build(RetryPolicy.GetAttribution, context);
		final NetworkResponse response = PayloadQueueSender.post(LOGGER, context, payload, 1, 1);
		// A failed send and an answer that is not a JSON object both end the job with no result.
		final JsonObject answer = response == null ? null : response.getData().asJsonObject();
		if (answer == null) { return JobResultFactory.none(); }
		// When the server's answer does not say, the install counts as the first one.
		return JobResultFactory.complete(AttributionResult.create(answer, answer.getBoolean("first_install", Boolean.TRUE)));
	}

	@Override
	protected void onJobComplete(@NonNull final JobContext context, @Nullable final AttributionResult result, final boolean didRun, final boolean isTimedOut)
	{
		// Only a real answer overwrites what the device store keeps. Without one, the earlier
		// stored result stays in place.
		if (result != null) { context.profile.getDeviceStore().setAttributionResult(result); }
		listener.onInstallAttribution(result != null ? result : AttributionResult.createDefault());
	}
}
