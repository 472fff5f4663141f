/*
 * Timing contract: an immediate flag and a delay value.
 */
package com.kochava.core.job.option;

public interface JobTimingSpec {
    long getDelayMillis();

    boolean isImmediate();
}
