/*
 * Immutable timing value built only through two factories, immediate and deferred; both set the
 * delay to -1, so the flag alone tells them apart.
 */
package com.kochava.core.job.option;

public final class JobTimingOption implements JobTiming {
    private final long delayMillis;
    private final boolean immediate;

    public static JobTiming immediate() {
        return new JobTimingOption(true, -1L);
    }

    public static JobTiming deferred() {
        return new JobTimingOption(false, -1L);
    }

    /**
     * Private, so the factories are the only way to build one.
     */
    private JobTimingOption(boolean immediate, long delayMillis) {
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
