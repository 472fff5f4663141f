/*
 * Job-task interface fixed to JobContext parameters, declaring nothing more.
 */
package com.kochava.tracker.job;

import com.kochava.core.job.option.JobTask;

public interface TrackerJobContract
        extends JobTask<JobContext>
{
}
