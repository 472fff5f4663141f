// Stand-in for the offers SDK's EventRequestHandler's factory (an ad service's client, not in this
// repository): makes one on each get().
package com.raltetia.roktsdk.internal.requestutils;

import com.raltetia.roktsdk.internal.api.RoktAPI;
import com.raltetia.roktsdk.internal.util.Logger;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Makes a new EventRequestHandler on each get, reading each of its five providers once. Whether it
 * shares a DiagnosticsRequestHandler with other handlers depends only on the diagnostics provider
 * passed to create. The constructor is private, so create is the entry.
 */
public final class EventRequestHandler_Factory implements Factory<EventRequestHandler> {
    private final Provider<RoktAPI> apiProvider;
    private final Provider<SchedulerProvider> schedulerProviderProvider;
    private final Provider<Long> requestTimeoutMillisProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<DiagnosticsRequestHandler> diagnosticsRequestHandlerProvider;

    private EventRequestHandler_Factory(Provider<RoktAPI> apiProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<Long> requestTimeoutMillisProvider, Provider<Logger> loggerProvider, Provider<DiagnosticsRequestHandler> diagnosticsRequestHandlerProvider) {
        this.apiProvider = apiProvider;
        this.schedulerProviderProvider = schedulerProviderProvider;
        this.requestTimeoutMillisProvider = requestTimeoutMillisProvider;
        this.loggerProvider = loggerProvider;
        this.diagnosticsRequestHandlerProvider = diagnosticsRequestHandlerProvider;
    }

    public static EventRequestHandler_Factory create(Provider<RoktAPI> apiProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<Long> requestTimeoutMillisProvider, Provider<Logger> loggerProvider, Provider<DiagnosticsRequestHandler> diagnosticsRequestHandlerProvider) {
        return new EventRequestHandler_Factory(apiProvider, schedulerProviderProvider, requestTimeoutMillisProvider, loggerProvider, diagnosticsRequestHandlerProvider);
    }

    @Override
    public EventRequestHandler get() {
        return new EventRequestHandler(apiProvider.get(), schedulerProviderProvider.get(), requestTimeoutMillisProvider.get(), loggerProvider.get(), diagnosticsRequestHandlerProvider.get());
    }
}
