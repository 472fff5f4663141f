/*
 * Posts the init payload after the startup job, and when the response yields a JSON object it
 * stores that object as the profile's session info. It then refills the profile's payload values
 * from the config, controller, sleep config editor and network client. Without such an answer the
 * earlier session info is kept. Either way the job ends with no result.
 */
package com.kochava.tracker.init.internal;

import androidx.annotation.NonNull;

import com.kochava.core.job.task.internal.JobInput;
import com.kochava.core.job.task.internal.JobResult;
import com.kochava.core.job.task.internal.JobResultFactory;
import com.kochava.core.json.JsonObject;
import com.kochava.core.log.internal.Logger;
import com.kochava.core.network.internal.NetworkResponse;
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
import com.kochava.tracker.remoteconfig.SdkSettings;

import java.util.Collections;

/**
 * Fetches remote config at each launch: posts the init payload and keeps the answer, which then
 * fills the controller. Without an answer the config kept from before stays.
 */
public final class InitJob extends OneShotJob<Void>
{
	private static final Logger LOGGER = DiagnosticLog.getLogger().buildLogger("Tracker", JobNames.jobInit);
	/**
	 * Passed as the last argument to PayloadQueueSender.post for the init payload.
	 */
	private static final int TRIES = 3;

	private InitJob()
	{
		super(JobNames.jobInit, Collections.singletonList(JobNames.jobStartup), ExecutionGroup.IO, LOGGER);
	}

	@NonNull
	public static TrackerHostJobContract create()
	{
		return new InitJob();
	}

	@NonNull
	@Override
	protected JobResult<Void> createJobResult(@NonNull final JobContext context, @NonNull final JobInput input)
	{
		final ConsentPayload payload = PayloadFactory.build(RetryPolicy.Init, context);
		final NetworkResponse response = PayloadQueueSender.post(LOGGER, context, payload, 1, TRIES);
		// A null response and data that yields no object both leave answer null and take the
		// branch below.
		final JsonObject answer = response == null ? null : response.getData().asJsonObject();
		if (answer == null)
		{
			LOGGER.warn("Init failed, keeping the remote config held before");
			return JobResultFactory.none();
		}
		// The new settings are stored first, and only then is the profile's payload state refilled
		// from the context's config and clients.
		context.profile.init().setSessionInfo(SdkSettings.fromJson(answer));
		context.profile.fillPayload(context.config, context.controller, context.sleepConfigEditor, context.networkClient);
		LOGGER.info("Remote config received");
		return JobResultFactory.none();
	}
}
