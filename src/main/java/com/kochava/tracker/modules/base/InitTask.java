/*
 * Defines a persistent IO job that gathers seven advertising id, app set id and referrer job names
 * under the single name NAME, which the PersistentIoJob base receives with its logger. Instances
 * come only from create, because the constructor is private.
 */
package com.kochava.tracker.modules.base;

import androidx.annotation.NonNull;

import com.kochava.core.log.internal.Logger;
import com.kochava.tracker.job.JobNames;
import com.kochava.tracker.job.PersistentIoJob;
import com.kochava.tracker.job.TrackerHostJobContract;
import com.kochava.tracker.log.diagnostic.DiagnosticLog;

import org.jetbrains.annotations.NotNull;

import java.util.Arrays;

/**
 * Groups the advertising id and referrer jobs.
 */
public final class InitTask
        extends PersistentIoJob
{
    @NotNull
    public static final String NAME = JobNames.jobGroupAsyncDatapointsGathered;

    @NotNull
    private static final Logger LOGGER = DiagnosticLog.getLogger().buildLogger("Tracker", NAME);

    private InitTask()
    {
        super(NAME,
                Arrays.asList(
                        JobNames.jobAmazonAdvertisingId,
                        JobNames.jobGoogleAdvertisingId,
                        JobNames.jobGoogleAppSetId,
                        JobNames.jobGoogleReferrer,
                        JobNames.jobHuaweiAdvertisingId,
                        JobNames.jobHuaweiReferrer,
                        JobNames.jobSamsungReferrer
                ),
                LOGGER);
    }

    @NonNull
    public static TrackerHostJobContract create()
    {
        return new InitTask();
    }
}
