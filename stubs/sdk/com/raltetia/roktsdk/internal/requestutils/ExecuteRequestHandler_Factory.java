// Stand-in for the offers SDK's ExecuteRequestHandler's factory (an ad service's client, not in this
// repository): makes one on each get().
package com.raltetia.roktsdk.internal.requestutils;

import android.content.Context;
import com.raltetia.roktsdk.internal.api.RoktAPI;
import com.raltetia.roktsdk.internal.util.Logger;
import com.raltetia.roktsdk.internal.util.PreferenceUtil;
import com.raltetia.roktsdk.internal.widget.ApplicationStateRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Makes a new ExecuteRequestHandler on each get, reading each of its nine providers once per call,
 * in the constructor's argument order. The diagnostics and event handlers come from separate
 * providers, so whether the event handler holds the same diagnostics handler depends on the
 * providers given to create. The constructor is private, so create is the entry.
 */
public final class ExecuteRequestHandler_Factory implements Factory<ExecuteRequestHandler> {
    private final Provider<RoktAPI> apiProvider;
    private final Provider<SchedulerProvider> schedulerProviderProvider;
    private final Provider<InitStatus> initStatusProvider;
    private final Provider<ApplicationStateRepository> applicationStateRepositoryProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<Context> contextProvider;
    private final Provider<PreferenceUtil> preferenceUtilProvider;
    private final Provider<DiagnosticsRequestHandler> diagnosticsRequestHandlerProvider;
    private final Provider<EventRequestHandler> eventRequestHandlerProvider;

    private ExecuteRequestHandler_Factory(Provider<RoktAPI> apiProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<InitStatus> initStatusProvider, Provider<ApplicationStateRepository> applicationStateRepositoryProvider, Provider<Logger> loggerProvider, Provider<Context> contextProvider, Provider<PreferenceUtil> preferenceUtilProvider, Provider<DiagnosticsRequestHandler> diagnosticsRequestHandlerProvider, Provider<EventRequestHandler> eventRequestHandlerProvider) {
        this.apiProvider = apiProvider;
        this.schedulerProviderProvider = schedulerProviderProvider;
        this.initStatusProvider = initStatusProvider;
        this.applicationStateRepositoryProvider = applicationStateRepositoryProvider;
        this.loggerProvider = loggerProvider;
        this.contextProvider = contextProvider;
        this.preferenceUtilProvider = preferenceUtilProvider;
        this.diagnosticsRequestHandlerProvider = diagnosticsRequestHandlerProvider;
        this.eventRequestHandlerProvider = eventRequestHandlerProvider;
    }

    public static ExecuteRequestHandler_Factory create(Provider<RoktAPI> apiProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<InitStatus> initStatusProvider, Provider<ApplicationStateRepository> applicationStateRepositoryProvider, Provider<Logger> loggerProvider, Provider<Context> contextProvider, Provider<PreferenceUtil> preferenceUtilProvider, Provider<DiagnosticsRequestHandler> diagnosticsRequestHandlerProvider, Provider<EventRequestHandler> eventRequestHandlerProvider) {
        return new ExecuteRequestHandler_Factory(apiProvider, schedulerProviderProvider, initStatusProvider, applicationStateRepositoryProvider, loggerProvider, contextProvider, preferenceUtilProvider, diagnosticsRequestHandlerProvider, eventRequestHandlerProvider);
    }

    @Override
    public ExecuteRequestHandler get() {
        return new ExecuteRequestHandler(apiProvider.get(), schedulerProviderProvider.get(), initStatusProvider.get(), applicationStateRepositoryProvider.get(), loggerProvider.get(), contextProvider.get(), preferenceUtilProvider.get(), diagnosticsRequestHandlerProvider.get(), eventRequestHandlerProvider.get());
    }
}
