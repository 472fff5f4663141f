// Stand-in for the offers SDK's DiagnosticsRequestHandler's factory (an ad service's client, not in this
// repository): makes one on each get().
package com.raltetia.roktsdk.internal.requestutils;

import com.raltetia.roktsdk.internal.api.RoktAPI;
import com.raltetia.roktsdk.internal.util.Logger;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Makes a new DiagnosticsRequestHandler on each get, reading each of the four providers once, in
 * the constructor's argument order. The constructor is private, so create is the only way to get a
 * factory from outside the class.
 */
public final class DiagnosticsRequestHandler_Factory implements Factory<DiagnosticsRequestHandler> {
    private final Provider<RoktAPI> apiProvider;
    private final Provider<SchedulerProvider> schedulerProviderProvider;
    private final Provider<Long> requestTimeoutMillisProvider;
    private final Provider<Logger> loggerProvider;

    private DiagnosticsRequestHandler_Factory(Provider<RoktAPI> apiProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<Long> requestTimeoutMillisProvider, Provider<Logger> loggerProvider) {
        this.apiProvider = apiProvider;
        this.schedulerProviderProvider = schedulerProviderProvider;
        this.requestTimeoutMillisProvider = requestTimeoutMillisProvider;
        this.loggerProvider = loggerProvider;
    }

    public static DiagnosticsRequestHandler_Factory create(Provider<RoktAPI> apiProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<Long> requestTimeoutMillisProvider, Provider<Logger> loggerProvider) {
        return new DiagnosticsRequestHandler_Factory(apiProvider, schedulerProviderProvider, requestTimeoutMillisProvider, loggerProvider);
    }

    @Override
    public DiagnosticsRequestHandler get() {
        return new DiagnosticsRequestHandler(apiProvider.get(), schedulerProviderProvider.get(), requestTimeoutMillisProvider.get(), loggerProvider.get());
    }
}
