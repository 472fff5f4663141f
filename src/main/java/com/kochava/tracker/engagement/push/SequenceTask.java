/*
 * Sends the contents of the profile's token queue through PayloadQueueSender as a persistent IO
 * job, numbering the send attempts within a run. onJobStart resets the sequence to 1. Each
 * createJobResult passes the current number to the sender and advances it only when the sender's
 * first result is true. The job subscribes to the token queue in getRetryPolicy, and each addition
 * to that queue calls update().
 */
package com.kochava.tracker.engagement.push;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.kochava.core.job.task.internal.JobInput;
import com.kochava.core.job.task.internal.RetryPolicyFactory;
import com.kochava.core.job.task.internal.RetryPolicy;
import com.kochava.core.job.task.internal.JobResult;
import com.kochava.core.job.internal.api.JobType;
import com.kochava.core.log.internal.Logger;
import com.kochava.core.storage.queue.internal.StorageQueueChange;
import com.kochava.core.thread.execution.ExecutionGroup;
import com.kochava.tracker.job.JobContext;
import com.kochava.tracker.job.JobNames;
import com.kochava.tracker.job.TrackerHostJob;
import com.kochava.tracker.job.TrackerHostJobContract;
import com.kochava.tracker.log.diagnostic.DiagnosticLog;
import com.kochava.tracker.backfill.ConsentStore;
import com.kochava.tracker.backfill.ConsentStoreListener;
import com.kochava.tracker.payload.internal.PayloadQueueSender;

import java.util.Arrays;

@SuppressWarnings("WeakerAccess")
public final class SequenceTask
        extends TrackerHostJob<Void>
        implements ConsentStoreListener {

	public static final String TASK_NAME = JobNames.jobPayloadQueueTokens;

	private final static Logger logger
			= DiagnosticLog.getLogger().buildLogger("Tracker", TASK_NAME);


	/**
	 * It is public and mutable, and onJobStart resets it, so numbering restarts with each run.
	 */
	public int sequence = 1;


	private SequenceTask() {
		super(TASK_NAME,
				Arrays.asList(JobNames.jobGroupPayloadQueueBase),
				JobType.Persistent,
				ExecutionGroup.IO,
				logger);
	}

	public static TrackerHostJobContract create() {
		return new SequenceTask();
	}

	@Override
	public void onChanged(@NonNull ConsentStore model, @NonNull StorageQueueChange action) {
		// Other change kinds are ignored, so only newly added payloads call update().
		if (action != StorageQueueChange.Add) {
			return;
		}

		update();
	}

	@Override
	protected @NonNull JobResult<Void> createJobResult(@NonNull final JobContext context, @NonNull final JobInput taskJobParams) {
		final Pair<Boolean, JobResult<Void>> result = PayloadQueueSender.send(logger, sequence, context, context.profile.getTokenQueue());
		// Move on to the next sequence number when the sender reports it as used.
		if (result.first) {
			sequence++;
		}
		return result.second;
	}

	@Override
	protected @NonNull RetryPolicy getRetryPolicy(@NonNull JobContext context) {
		// This job is added as a queue listener each time the retry policy is requested.
		context.profile.getTokenQueue().addListener(this);

		return RetryPolicyFactory.never();
	}

	@Override
	protected void onJobComplete(@NonNull JobContext context, Void payload, boolean didRun, boolean isTimedOut) {
	}

	@Override
	protected boolean canRunJob(@NonNull JobContext context) {
		// Returns true only when the token queue is empty.
		return context.profile.getTokenQueue().length() == 0;
	}

	@Override
	protected void onJobStart(@NonNull JobContext context) {
		sequence = 1;
	}

}
