/*
 * Timing contract: whether to run immediately, plus a delay value.
 */
package com.kochava.core.job.option;

public interface JobTiming {
    long getDelayMillis();

    boolean isImmediate();
}
