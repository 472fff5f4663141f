// Stand-in for the offers SDK's logger factory (an ad service's client, not in this repository).
package com.raltetia.roktsdk.internal.util;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class Logger_Factory implements Factory<Logger> {
    private final Provider<Boolean> isDebugBuildProvider;

    private Logger_Factory(Provider<Boolean> isDebugBuildProvider) {
        this.isDebugBuildProvider = isDebugBuildProvider;
    }

    public static Logger_Factory create(Provider<Boolean> isDebugBuildProvider) {
        return new Logger_Factory(isDebugBuildProvider);
    }

    @Override
    public Logger get() {
        return new Logger(isDebugBuildProvider.get());
    }
}
