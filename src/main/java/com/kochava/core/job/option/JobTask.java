/*
 * Host work item: execute runs with the context, prepare precedes each isEnabled read, and
 * dependents wait on isEnabled.
 */
package com.kochava.core.job.option;

import com.kochava.core.job.host.JobHostContext;

public interface JobTask<JobHostParametersType> {
    void execute(JobHostContext<JobHostParametersType> jobHostContext);

    String getId();

    boolean isEnabled();

    void prepare();
}
