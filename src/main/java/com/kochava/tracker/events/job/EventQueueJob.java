/*
 * Sends the events queue through PayloadQueueSender as a persistent IO job that runs after the
 * payload queue base group. Each call for its retry policy registers it as a listener on the
 * events queue. After that, onChanged reruns the job whenever an entry is added, and removals do
 * not. A sequence number goes with each send and advances only when the sender's first result is
 * true.
 */
package com.kochava.tracker.events.job;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.job.internal.api.JobType;
import com.kochava.core.job.task.internal.JobInput;
import com.kochava.core.job.task.internal.JobResult;
import com.kochava.core.job.task.internal.RetryPolicy;
import com.kochava.core.job.task.internal.RetryPolicyFactory;
import com.kochava.core.log.internal.Logger;
import com.kochava.core.storage.queue.internal.StorageQueueChange;
import com.kochava.core.thread.execution.ExecutionGroup;
import com.kochava.tracker.backfill.ConsentStore;
import com.kochava.tracker.backfill.ConsentStoreListener;
import com.kochava.tracker.job.JobContext;
import com.kochava.tracker.job.JobNames;
import com.kochava.tracker.job.TrackerHostJob;
import com.kochava.tracker.job.TrackerHostJobContract;
import com.kochava.tracker.log.diagnostic.DiagnosticLog;
import com.kochava.tracker.payload.internal.PayloadQueueSender;

import java.util.Collections;

/**
 * Sends the events queue, and runs again whenever an event is added.
 */
public final class EventQueueJob extends TrackerHostJob<Void> implements ConsentStoreListener
{
	private static final Logger LOGGER = DiagnosticLog.getLogger().buildLogger("Tracker", JobNames.jobPayloadQueueEvents);

	/**
	 * Starts at 1 and goes with each send; for example, sends returning true, true, false use 1,
	 * 2, 3, and the next send uses 3 again.
	 */
	private int sequence = 1;

	private EventQueueJob()
	{
		super(JobNames.jobPayloadQueueEvents, Collections.singletonList(JobNames.jobGroupPayloadQueueBase), JobType.Persistent, ExecutionGroup.IO, LOGGER);
	}

	@NonNull
	public static TrackerHostJobContract create()
	{
		return new EventQueueJob();
	}

	@Override
	public void onChanged(@NonNull final ConsentStore source, @NonNull final StorageQueueChange result)
	{
		// Only an added entry calls update(); other queue changes leave the job waiting.
		if (result == StorageQueueChange.Add) { update(); }
	}

	@NonNull
	@Override
	protected JobResult<Void> createJobResult(@NonNull final JobContext context, @NonNull final JobInput input)
	{
		final Pair<Boolean, JobResult<Void>> result = PayloadQueueSender.send(LOGGER, sequence, context, context.profile.getEventsQueue());
		// Advances only on a true first result, so a send that returns false repeats the same
		// number on its next run.
		if (result.first) { sequence++; }
		return result.second;
	}

	@NonNull
	@Override
	protected RetryPolicy getRetryPolicy(@NonNull final JobContext context)
	{
		// Listener registration sits here, where the context and its queue are available; the
		// policy itself never retries, and added entries bring the next run through onChanged.
		context.profile.getEventsQueue().addListener(this);
		return RetryPolicyFactory.never();
	}

	@Override
	protected boolean canRunJob(@NonNull final JobContext context)
	{
		// True only while the events queue holds no entries.
		return context.profile.getEventsQueue().length() == 0;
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
