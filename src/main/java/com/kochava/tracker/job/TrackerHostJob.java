/*
 * Binds the core HostJob to JobContext as its parameter type and marks the job as a
 * TrackerHostJobContract, leaving only the post-data type generic; PersistentIoJob, for example,
 * sets it to Void.
 */
package com.kochava.tracker.job;

import com.kochava.core.job.task.internal.HostJob;
import com.kochava.core.job.internal.api.JobType;
import com.kochava.core.log.internal.Logger;
import com.kochava.core.thread.execution.ExecutionGroup;

import java.util.List;

public abstract class TrackerHostJob<JobHostPostDataType>
        extends HostJob<JobContext, JobHostPostDataType>
        implements TrackerHostJobContract
{
    public TrackerHostJob(
        String groupName,
        List<String> launchDependencyNames,
        JobType type,
        ExecutionGroup execution,
        Logger logger)
    {
        // This shorter constructor passes an empty string as the result group; use the second
        // constructor when a named result group is needed.
        super(groupName, "", launchDependencyNames, type, execution, logger);
    }

    public TrackerHostJob(
        String groupName,
        String resultGroupName,
        List<String> launchDependencyNames,
        JobType type,
        ExecutionGroup execution,
        Logger logger)
    {
        super(groupName, resultGroupName, launchDependencyNames, type, execution, logger);
    }
}
