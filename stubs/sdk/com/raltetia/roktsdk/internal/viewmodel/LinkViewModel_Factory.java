// Stand-in for the offers SDK's LinkViewModel's factory (an ad service's client, not in this
// repository): makes one on each get().
package com.raltetia.roktsdk.internal.viewmodel;

import com.raltetia.roktsdk.internal.requestutils.DiagnosticsRequestHandler;
import com.raltetia.roktsdk.internal.util.NavigationManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class LinkViewModel_Factory implements Factory<LinkViewModel> {
    private final Provider<NavigationManager> navigationManagerProvider;
    private final Provider<DiagnosticsRequestHandler> diagnosticsRequestHandlerProvider;
    private final Provider<String> sessionIdProvider;

    private LinkViewModel_Factory(Provider<NavigationManager> navigationManagerProvider, Provider<DiagnosticsRequestHandler> diagnosticsRequestHandlerProvider, Provider<String> sessionIdProvider) {
        this.navigationManagerProvider = navigationManagerProvider;
        this.diagnosticsRequestHandlerProvider = diagnosticsRequestHandlerProvider;
        this.sessionIdProvider = sessionIdProvider;
    }

    public static LinkViewModel_Factory create(Provider<NavigationManager> navigationManagerProvider, Provider<DiagnosticsRequestHandler> diagnosticsRequestHandlerProvider, Provider<String> sessionIdProvider) {
        return new LinkViewModel_Factory(navigationManagerProvider, diagnosticsRequestHandlerProvider, sessionIdProvider);
    }

    @Override
    public LinkViewModel get() {
        return new LinkViewModel(navigationManagerProvider.get(), diagnosticsRequestHandlerProvider.get(), sessionIdProvider.get());
    }
}
