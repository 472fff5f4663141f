/*
 * Base for tracker job tasks that binds JobTaskBase to JobContext and passes name and logger
 * straight through.
 */
package com.kochava.tracker.job;

import com.kochava.core.job.option.internal.JobTaskBase;
import com.kochava.core.log.internal.Logger;

public abstract class TrackerJob
        extends JobTaskBase<JobContext>
        implements TrackerJobContract
{
    public TrackerJob(
        String name,
        Logger logger)
    {
        super(name, logger);
    }
}
