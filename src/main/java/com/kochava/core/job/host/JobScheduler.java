/*
 * Contract the host exposes to callers: queue jobs and tasks, start processing, and ask for a
 * reevaluation.
 */
package com.kochava.core.job.host;

import com.kochava.core.job.internal.api.Job;
import com.kochava.core.job.option.JobTask;

public interface JobScheduler<JobHostParametersType> {
    void recheck();

    void scheduleJob(Job<JobHostParametersType> job);

    void scheduleTask(JobTask<JobHostParametersType> jobTask);

    void start();
}
