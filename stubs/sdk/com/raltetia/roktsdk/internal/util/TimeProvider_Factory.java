// Stand-in for the offers SDK's TimeProvider's factory (an ad service's client, not in this
// repository): makes one on each get().
package com.raltetia.roktsdk.internal.util;

import dagger.internal.Factory;

public final class TimeProvider_Factory implements Factory<TimeProvider> {
    private TimeProvider_Factory() {
    }

    public static TimeProvider_Factory create() {
        return new TimeProvider_Factory();
    }

    @Override
    public TimeProvider get() {
        return new TimeProvider();
    }
}
