/*
 * Base type for host parameters, holding one timeout value fixed at construction.
 */
package com.kochava.core.job.host;

public abstract class JobHostParameters {
    public final long timeoutMillis;

    public JobHostParameters(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }
}
