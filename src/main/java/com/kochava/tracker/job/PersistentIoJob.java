/*
 * Serves as a base for host jobs that are persistent, run on the IO execution group and carry no
 * payload (Void). It fixes all five host-job hooks as final. canRunJob always returns true, the
 * result is always none, the retry policy is never, and start and complete do nothing. A subclass
 * such as BackFillPayloadsJob can therefore supply only a group name, its launch dependencies and
 * a logger.
 */
package com.kochava.tracker.job;

import com.kochava.core.job.task.internal.JobInput;
import com.kochava.core.job.task.internal.JobResult;
import com.kochava.core.job.task.internal.JobResultFactory;
import com.kochava.core.job.internal.api.JobType;
import com.kochava.core.job.task.internal.RetryPolicy;
import com.kochava.core.job.task.internal.RetryPolicyFactory;
import com.kochava.core.log.internal.Logger;
import com.kochava.core.thread.execution.ExecutionGroup;

import java.util.List;

public abstract class PersistentIoJob
        extends TrackerHostJob<Void>
{
    /**
     * @param groupName             The job group name.
     * @param launchDependencyNames The names this job waits for before launching.
     * @param logger                The logger.
     */
    public PersistentIoJob(
        String groupName,
        List<String> launchDependencyNames,
        Logger logger)
    {
        // Calls the TrackerHostJob constructor that takes no result group, so the result group
        // name is the empty string.
        super(groupName,
              launchDependencyNames,
              JobType.Persistent,
              ExecutionGroup.IO,
              logger);
    }

    @Override
    protected final boolean canRunJob(JobContext jobParams)
    {
        return true;
    }

    @Override
    protected final JobResult<Void> createJobResult(JobContext jobParams, JobInput input)
    {
        return JobResultFactory.none();
    }

    @Override
    protected final RetryPolicy getRetryPolicy(JobContext jobParams)
    {
        return RetryPolicyFactory.never();
    }

    /**
     * This hook is empty and final, so no subclass can act when the job completes or is aborted.
     */
    @Override
    protected final void onJobComplete(
        JobContext jobParams, Void payload, boolean resultHasFailDataTagged, boolean wasAborted)
    {
    }

    @Override
    protected final void onJobStart(JobContext jobParams)
    {
    }
}
