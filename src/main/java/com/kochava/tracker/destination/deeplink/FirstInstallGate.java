/*
 * Holds back a gating job until the clicks queue is empty or a configured wait since the queue's
 * creation has passed. The timing option is always immediate. getJobTimingSpec decides whether the
 * job proceeds now or is delayed for the remaining wait, and a network client setting can open the
 * gate at once.
 */
package com.kochava.tracker.destination.deeplink;

import com.kochava.core.job.option.JobTiming;
import com.kochava.core.job.option.JobTimingOption;
import com.kochava.core.job.option.JobTimingSpec;
import com.kochava.core.job.option.JobTimingSpecImpl;
import com.kochava.core.log.internal.Logger;
import com.kochava.core.util.internal.TimeUtils;
import com.kochava.tracker.job.JobContext;
import com.kochava.tracker.job.JobNames;
import com.kochava.tracker.job.TrackerJob;
import com.kochava.tracker.job.TrackerJobContract;
import com.kochava.tracker.log.diagnostic.DiagnosticLog;

import org.jetbrains.annotations.NotNull;

public final class FirstInstallGate
        extends TrackerJob
{
    @NotNull
    public static final String NAME = JobNames.dependencyClickTrackingWait;

    @NotNull
    private static final Logger LOGGER = DiagnosticLog.getLogger().buildLogger("Tracker", NAME);

    private FirstInstallGate()
    {
        super(NAME, LOGGER);
    }

    @NotNull
    public static TrackerJobContract create()
    {
        return new FirstInstallGate();
    }

    @NotNull
    @Override
    protected JobTiming getJobTiming(@NotNull final JobContext context)
    {
        return JobTimingOption.immediate();
    }

    @NotNull
    @Override
    protected JobTimingSpec getJobTimingSpec(@NotNull final JobContext context)
    {
        // When gating is disabled on the network client, the gate opens at once and the queue and
        // wait checks are skipped.
        if (context.networkClient.isGatingDisabled())
        {
            return JobTimingSpecImpl.immediate();
        }

        final long startMillis = context.profile.getClicksQueue().getCreatedTimeMillis();
        // Example: the queue was created at 1000 ms with a wait of 4000 ms, so the gate opens
        // after 5000 ms at the latest, or as soon as the queue is empty.
        final long maxHoldBackMillis = context.profile.init().getSessionInfo().getNetworking().getTrackingWaitMillis();
        final long maxReadyAtMillis = startMillis + maxHoldBackMillis;
        // Either condition opens the gate: an empty queue needs no holding back, and a deadline
        // that has already passed would otherwise give a negative delay.
        if (context.profile.getClicksQueue().length() == 0 || TimeUtils.nowMillis() > maxReadyAtMillis)
        {
            return JobTimingSpecImpl.immediate();
        }

        // Enqueue at the right time
        final long millisToResume = maxReadyAtMillis - TimeUtils.nowMillis();
        // Continuing the example with now at 3000 ms, the job is delayed by 5000 - 3000 = 2000 ms;
        // the next evaluation then finds the deadline passed and opens the gate.
        return JobTimingSpecImpl.delayed(millisToResume);
    }
}
