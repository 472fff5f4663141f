// Stand-in for the offers SDK's InitRequestHandler's factory (an ad service's client, not in this
// repository): makes one on each get().
package com.raltetia.roktsdk.internal.requestutils;

import android.content.Context;
import com.raltetia.roktsdk.internal.api.RoktAPI;
import com.raltetia.roktsdk.internal.util.FontManager;
import com.raltetia.roktsdk.internal.util.Logger;
import com.raltetia.roktsdk.internal.util.PreferenceUtil;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Makes a new InitRequestHandler on each get, calling get on seven of its eight providers. The
 * font manager provider is passed on as it is, so the handler can fetch a font manager later, or
 * never, rather than when it is built. Instances come only from create, because the constructor is
 * private.
 */
public final class InitRequestHandler_Factory implements Factory<InitRequestHandler> {
    private final Provider<RoktAPI> apiProvider;
    private final Provider<SchedulerProvider> schedulerProviderProvider;
    private final Provider<PreferenceUtil> preferenceUtilProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<Context> contextProvider;
    private final Provider<DiagnosticsRequestHandler> diagnosticsRequestHandlerProvider;
    private final Provider<FontManager> fontManagerProvider;
    private final Provider<InitStatus> initStatusProvider;

    private InitRequestHandler_Factory(Provider<RoktAPI> apiProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<PreferenceUtil> preferenceUtilProvider, Provider<Logger> loggerProvider, Provider<Context> contextProvider, Provider<DiagnosticsRequestHandler> diagnosticsRequestHandlerProvider, Provider<FontManager> fontManagerProvider, Provider<InitStatus> initStatusProvider) {
        this.apiProvider = apiProvider;
        this.schedulerProviderProvider = schedulerProviderProvider;
        this.preferenceUtilProvider = preferenceUtilProvider;
        this.loggerProvider = loggerProvider;
        this.contextProvider = contextProvider;
        this.diagnosticsRequestHandlerProvider = diagnosticsRequestHandlerProvider;
        this.fontManagerProvider = fontManagerProvider;
        this.initStatusProvider = initStatusProvider;
    }

    public static InitRequestHandler_Factory create(Provider<RoktAPI> apiProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<PreferenceUtil> preferenceUtilProvider, Provider<Logger> loggerProvider, Provider<Context> contextProvider, Provider<DiagnosticsRequestHandler> diagnosticsRequestHandlerProvider, Provider<FontManager> fontManagerProvider, Provider<InitStatus> initStatusProvider) {
        return new InitRequestHandler_Factory(apiProvider, schedulerProviderProvider, preferenceUtilProvider, loggerProvider, contextProvider, diagnosticsRequestHandlerProvider, fontManagerProvider, initStatusProvider);
    }

    @Override
    public InitRequestHandler get() {
        return new InitRequestHandler(apiProvider.get(), schedulerProviderProvider.get(), preferenceUtilProvider.get(), loggerProvider.get(), contextProvider.get(), diagnosticsRequestHandlerProvider.get(), fontManagerProvider, initStatusProvider.get());
    }
}
