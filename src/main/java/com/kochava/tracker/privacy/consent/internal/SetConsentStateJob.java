/*
 * Runs once on the worker group with no dependencies. When the stored consent answer differs from
 * the one given, it writes the new answer with the current time and then refills the profile's
 * payload from the config, controller, privacy state and network client. When the answer is
 * unchanged it does nothing, so the stored time stays at the moment of the earlier answer.
 */
package com.kochava.tracker.privacy.consent.internal;

import androidx.annotation.NonNull;

import com.kochava.core.job.task.internal.JobInput;
import com.kochava.core.job.task.internal.JobResult;
import com.kochava.core.job.task.internal.JobResultFactory;
import com.kochava.core.log.internal.Logger;
import com.kochava.core.thread.execution.ExecutionGroup;
import com.kochava.core.util.internal.TimeUtils;
import com.kochava.tracker.job.JobContext;
import com.kochava.tracker.job.JobNames;
import com.kochava.tracker.job.OneShotJob;
import com.kochava.tracker.job.TrackerHostJobContract;
import com.kochava.tracker.log.diagnostic.DiagnosticLog;

import java.util.Collections;

/**
 * Keeps the app's consent answer and fills the controller again, so that privacy profiles and
 * held payloads follow it.
 */
public final class SetConsentStateJob extends OneShotJob<Void>
{
	private static final Logger LOGGER = DiagnosticLog.getLogger().buildLogger("Tracker", JobNames.jobSetConsentState);

	@NonNull
	private final ConsentAnswer answer;

	private SetConsentStateJob(@NonNull final ConsentAnswer answer)
	{
		super(JobNames.jobSetConsentState, Collections.<String>emptyList(), ExecutionGroup.Worker, LOGGER);
		this.answer = answer;
	}

	@NonNull
	public static TrackerHostJobContract create(@NonNull final ConsentAnswer answer)
	{
		return new SetConsentStateJob(answer);
	}

	@NonNull
	@Override
	protected JobResult<Void> createJobResult(@NonNull final JobContext context, @NonNull final JobInput input)
	{
		if (context.profile.getConsentManager().getConsentState() != answer)
		{
			// The new answer is written before fillPayload runs, so the refill sees the store with
			// the new state already in it.
			context.profile.getConsentManager().setConsentState(answer, TimeUtils.nowMillis());
			context.profile.fillPayload(context.config, context.controller, context.sleepConfigEditor, context.networkClient);
		}
		// The result is none whether or not anything changed, so the caller cannot tell a repeat
		// from a change.
		return JobResultFactory.none();
	}
}
