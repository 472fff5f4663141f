/*
 * Host-job contract fixed to JobContext parameters, adding no members.
 */
package com.kochava.tracker.job;

import com.kochava.core.job.task.internal.HostJobContract;

public interface TrackerHostJobContract
        extends HostJobContract<JobContext>
{
}
