/*
 * Immutable timing value made by three factories: immediate and deferred carry a delay of -1,
 * while delayed stores the given delay with the immediate flag off.
 */
package com.kochava.core.job.option;

public final class JobTimingSpecImpl implements JobTimingSpec {
    private final long delayMillis;
    private final boolean immediate;

    public static JobTimingSpec immediate() {
        return new JobTimingSpecImpl(true, -1L);
    }

    public static JobTimingSpec deferred() {
        return new JobTimingSpecImpl(false, -1L);
    }

    /**
     * No range check: zero or negative values are stored as given.
     */
    public static JobTimingSpec delayed(long delayMillis) {
        return new JobTimingSpecImpl(false, delayMillis);
    }

    private JobTimingSpecImpl(boolean immediate, long delayMillis) {
        this.immediate = immediate;
        this.delayMillis = delayMillis;
    }

    @Override
    public long getDelayMillis() {
        return this.delayMillis;
    }

    @Override
    public boolean isImmediate() {
        return this.immediate;
    }
}
