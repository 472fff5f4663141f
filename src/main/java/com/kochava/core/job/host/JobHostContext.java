/*
 * Bundles what the host hands to jobs and tasks: the task manager to run work on, the host
 * callback and the caller's parameters, all fixed at construction.
 */
package com.kochava.core.job.host;

import com.kochava.core.job.internal.api.JobHostCallback;
import com.kochava.core.task.manager.internal.TaskManager;

public final class JobHostContext<JobHostParametersType> {
    public final TaskManager executor;
    public final JobHostCallback<JobHostParametersType> host;
    public final JobHostParametersType parameters;

    public JobHostContext(TaskManager executor, JobHostParametersType parameters, JobHostCallback<JobHostParametersType> host) {
        this.executor = executor;
        this.parameters = parameters;
        this.host = host;
    }
}
