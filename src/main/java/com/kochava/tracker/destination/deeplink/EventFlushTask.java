/*
 * Sends queued click payloads as a persistent IO job that is woken when payloads are added.
 * getRetryPolicy registers the task as a listener on the profile's clicks queue, and onChanged
 * calls update for each addition. createJobResult then hands that queue to PayloadQueueSender.send
 * together with the current attempt count. The count restarts at 1 on each job start and grows by
 * one whenever send's result asks for it.
 */
package com.kochava.tracker.destination.deeplink;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.job.task.internal.RetryPolicy;
import com.kochava.core.job.task.internal.RetryPolicyFactory;
import com.kochava.core.job.internal.api.JobType;
import com.kochava.core.job.task.internal.JobResult;
import com.kochava.core.job.task.internal.JobInput;
import com.kochava.core.log.internal.Logger;
import com.kochava.core.storage.queue.internal.StorageQueueChange;
import com.kochava.core.thread.execution.ExecutionGroup;
import com.kochava.tracker.backfill.ConsentStore;
import com.kochava.tracker.backfill.ConsentStoreListener;
import com.kochava.tracker.payload.internal.PayloadQueueSender;
import com.kochava.tracker.job.JobContext;
import com.kochava.tracker.job.JobNames;
import com.kochava.tracker.job.TrackerHostJob;
import com.kochava.tracker.job.TrackerHostJobContract;
import com.kochava.tracker.log.diagnostic.DiagnosticLog;

import org.jetbrains.annotations.NotNull;

import java.util.Arrays;

/**
 * Flushes the click queue, waking up whenever a payload is added to it.
 */
public final class EventFlushTask
        extends TrackerHostJob<Void>
        implements ConsentStoreListener
{
    @NotNull
    public static final String NAME = JobNames.jobPayloadQueueClicks;

    @NotNull
    private static final Logger LOGGER = DiagnosticLog.getLogger().buildLogger("Tracker", NAME);

    /**
     * Attempt number passed to PayloadQueueSender.send; onJobStart resets it, and it is
     * incremented only when the first value of send's pair is true.
     */
    public int attempts = 1;

    private EventFlushTask()
    {
        super(
                NAME,
                Arrays.asList(JobNames.jobGroupPayloadQueueBase),
                JobType.Persistent,
                ExecutionGroup.IO,
                LOGGER
        );
    }

    @NonNull
    public static TrackerHostJobContract create()
    {
        return new EventFlushTask();
    }

    @Override
    public void onChanged(final @NonNull ConsentStore consentStore, final @NonNull StorageQueueChange changeType)
    {
        // Only additions wake the job; every other change type is ignored.
        if (changeType != StorageQueueChange.Add)
        {
            return;
        }

        update();
    }

    @Override
    protected @NonNull JobResult<Void> createJobResult(@NonNull final JobContext context, @NonNull final JobInput runInfo)
    {
        final Pair<Boolean, JobResult<Void>> next =
                PayloadQueueSender.send(
                        LOGGER,
                        attempts,
                        context,
                        context.profile.getClicksQueue());

        // A true first value bumps the counter, so the next send passes 2, then 3, and so on; the
        // second value is returned unchanged as the job result.
        if (next.first)
        {
            ++attempts;
        }

        return next.second;
    }

    @Override
    protected void onJobStart(@NonNull final JobContext context)
    {
        attempts = 1;
    }

    @Override
    protected void onJobComplete(@NonNull final JobContext context, @Nullable final Void result, final boolean didRun, final boolean isTimedOut)
    {

    }

    @Override
    protected @NonNull RetryPolicy getRetryPolicy(@NonNull final JobContext context)
    {
        // The wake-up listener is registered during the policy lookup; RetryPolicyFactory.never
        // leaves the job to be woken by update from onChanged rather than by a retry schedule.
        context.profile.getClicksQueue().addListener(this);
        return RetryPolicyFactory.never();
    }

    @Override
    protected boolean canRunJob(@NonNull final JobContext context)
    {
        // True means no work: the host completes the run without sending while the queue is empty.
        return context.profile.getClicksQueue().length() == 0;
    }
}
