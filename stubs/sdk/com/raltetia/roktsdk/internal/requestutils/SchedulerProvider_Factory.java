// Stand-in for the offers SDK's SchedulerProvider's factory (an ad service's client, not in this
// repository): makes one on each get().
package com.raltetia.roktsdk.internal.requestutils;

import dagger.internal.Factory;

public final class SchedulerProvider_Factory implements Factory<SchedulerProvider> {
    private SchedulerProvider_Factory() {
    }

    public static SchedulerProvider_Factory create() {
        return new SchedulerProvider_Factory();
    }

    @Override
    public SchedulerProvider get() {
        return new SchedulerProvider();
    }
}
