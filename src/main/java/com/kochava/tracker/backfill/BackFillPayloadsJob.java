/*
 * Declares a persistent I/O job in the payload-queue base group that does no work of its own,
 * taking PersistentIoJob's fixed always-run, no-result and never-retry behaviour. Its launch waits
 * on the install-tracking wait dependency, the install job and the back-fill payloads name.
 */
package com.kochava.tracker.backfill;

import com.kochava.core.log.internal.Logger;
import com.kochava.tracker.job.JobNames;
import com.kochava.tracker.job.PersistentIoJob;
import com.kochava.tracker.job.TrackerHostJobContract;
import com.kochava.tracker.log.diagnostic.DiagnosticLog;

import java.util.Arrays;

public final class BackFillPayloadsJob
        extends PersistentIoJob
{
    public static final String  groupName = JobNames.jobGroupPayloadQueueBase;
    private static final Logger logger    = DiagnosticLog.getLogger().buildLogger("Tracker", groupName);

    /**
     * Hands the job out only as its host-job contract, since the constructor is private.
     */
    public static TrackerHostJobContract newInstance()
    {
        return new BackFillPayloadsJob();
    }

    private BackFillPayloadsJob()
    {
        super(groupName,
              Arrays.asList(JobNames.dependencyInstallTrackingWait,
                            JobNames.jobInstall,
                            JobNames.jobBackFillPayloads),
              logger);
    }
}
