/*
 * Builds one event payload and puts it on the events queue once the public-setter jobs have run.
 * createJobResult reads the event name, drops the event when the SDK is disabled or the controller
 * does not allow that name, and otherwise adds the event JSON to a fresh event payload.
 * onJobComplete queues the result, where EventQueueJob picks it up.
 */
package com.kochava.tracker.events.job;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.job.task.internal.JobInput;
import com.kochava.core.job.task.internal.JobResult;
import com.kochava.core.job.task.internal.JobResultFactory;
import com.kochava.core.json.JsonObject;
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

import java.util.Collections;

/**
 * Builds the payload of an event ({"event_name": ..., "event_data": ...}) and puts it on the
 * events queue, unless the SDK is disabled or the event is not allowed.
 */
public final class EventJob extends OneShotJob<ConsentPayload>
{
	private static final Logger LOGGER = DiagnosticLog.getLogger().buildLogger("Tracker", JobNames.jobBuildEvent);

	@NonNull
	private final JsonObject eventJson;

	private EventJob(@NonNull final JsonObject eventJson)
	{
		super(JobNames.jobBuildEvent, Collections.singletonList(JobNames.jobGroupPublicApiSetters), ExecutionGroup.Worker, LOGGER);
		this.eventJson = eventJson;
	}

	@NonNull
	public static TrackerHostJobContract create(@NonNull final JsonObject eventJson)
	{
		return new EventJob(eventJson);
	}

	@NonNull
	@Override
	protected JobResult<ConsentPayload> createJobResult(@NonNull final JobContext context, @NonNull final JobInput input)
	{
		// A missing name reads as an empty string, so both the allow check and the log line get a
		// non-null value.
		final String name = eventJson.getString("event_name", "");
		// The disabled flag comes from the session info held in the profile, so it reflects the
		// last remote config stored there.
		if (context.profile.init().getSessionInfo().getGeneral().isSdkDisabled()
				|| !context.controller.isAllowed(RetryPolicy.Event, name))
		{
			LOGGER.info("Event " + name + " not allowed, dropping it");
			return JobResultFactory.none();
		}
		final ConsentPayload payload = PayloadFactory.build(RetryPolicy.Event, context);
		// Adds event_name and, when present, event_data to the data the payload factory built for
		// this event.
		payload.getData().putAll(eventJson);
		return JobResultFactory.complete(payload);
	}

	@Override
	protected void onJobComplete(@NonNull final JobContext context, @Nullable final ConsentPayload payload, final boolean didRun, final boolean isTimedOut)
	{
		// A dropped event yields a null payload here, so the queue stays unchanged.
		if (payload != null) { context.profile.getEventsQueue().add(payload); }
	}
}
