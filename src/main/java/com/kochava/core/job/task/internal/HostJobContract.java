package com.kochava.core.job.task.internal;

import com.kochava.core.job.internal.api.Job;

/**
 * A job that runs in the job host.
 */
public interface HostJobContract<P> extends Job<P>
{
}
