// Stand-in for the offers SDK's FontManager's factory (an ad service's client, not in this
// repository): makes one on each get().
package com.raltetia.roktsdk.internal.util;

import android.content.Context;
import com.raltetia.roktsdk.internal.api.RoktAPI;
import com.raltetia.roktsdk.internal.requestutils.DiagnosticsRequestHandler;
import com.raltetia.roktsdk.internal.requestutils.InitStatus;
import com.raltetia.roktsdk.internal.requestutils.SchedulerProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class FontManager_Factory implements Factory<FontManager> {
    private final Provider<RoktAPI> apiProvider;
    private final Provider<DiagnosticsRequestHandler> diagnosticsRequestHandlerProvider;
    private final Provider<SchedulerProvider> schedulerProviderProvider;
    private final Provider<Context> contextProvider;
    private final Provider<AssetUtil> assetUtilProvider;
    private final Provider<PreferenceUtil> preferenceUtilProvider;
    private final Provider<TimeProvider> timeProviderProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<InitStatus> initStatusProvider;

    private FontManager_Factory(Provider<RoktAPI> apiProvider, Provider<DiagnosticsRequestHandler> diagnosticsRequestHandlerProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<Context> contextProvider, Provider<AssetUtil> assetUtilProvider, Provider<PreferenceUtil> preferenceUtilProvider, Provider<TimeProvider> timeProviderProvider, Provider<Logger> loggerProvider, Provider<InitStatus> initStatusProvider) {
        this.apiProvider = apiProvider;
        this.diagnosticsRequestHandlerProvider = diagnosticsRequestHandlerProvider;
        this.schedulerProviderProvider = schedulerProviderProvider;
        this.contextProvider = contextProvider;
        this.assetUtilProvider = assetUtilProvider;
        this.preferenceUtilProvider = preferenceUtilProvider;
        this.timeProviderProvider = timeProviderProvider;
        this.loggerProvider = loggerProvider;
        this.initStatusProvider = initStatusProvider;
    }

    public static FontManager_Factory create(Provider<RoktAPI> apiProvider, Provider<DiagnosticsRequestHandler> diagnosticsRequestHandlerProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<Context> contextProvider, Provider<AssetUtil> assetUtilProvider, Provider<PreferenceUtil> preferenceUtilProvider, Provider<TimeProvider> timeProviderProvider, Provider<Logger> loggerProvider, Provider<InitStatus> initStatusProvider) {
        return new FontManager_Factory(apiProvider, diagnosticsRequestHandlerProvider, schedulerProviderProvider, contextProvider, assetUtilProvider, preferenceUtilProvider, timeProviderProvider, loggerProvider, initStatusProvider);
    }

    @Override
    public FontManager get() {
        return new FontManager(apiProvider.get(), diagnosticsRequestHandlerProvider.get(), schedulerProviderProvider.get(), contextProvider.get(), assetUtilProvider.get(), preferenceUtilProvider.get(), timeProviderProvider.get(), loggerProvider.get(), initStatusProvider.get());
    }
}
