// Stand-in for the offers SDK's ViewErrorHandler's factory (an ad service's client, not in this
// repository): makes one on each get().
package com.raltetia.roktsdk.internal.util;

import com.raltetia.roktsdk.internal.requestutils.DiagnosticsRequestHandler;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ViewErrorHandler_Factory implements Factory<ViewErrorHandler> {
    private final Provider<DiagnosticsRequestHandler> diagnosticsRequestHandlerProvider;
    private final Provider<String> sessionIdProvider;

    private ViewErrorHandler_Factory(Provider<DiagnosticsRequestHandler> diagnosticsRequestHandlerProvider, Provider<String> sessionIdProvider) {
        this.diagnosticsRequestHandlerProvider = diagnosticsRequestHandlerProvider;
        this.sessionIdProvider = sessionIdProvider;
    }

    public static ViewErrorHandler_Factory create(Provider<DiagnosticsRequestHandler> diagnosticsRequestHandlerProvider, Provider<String> sessionIdProvider) {
        return new ViewErrorHandler_Factory(diagnosticsRequestHandlerProvider, sessionIdProvider);
    }

    @Override
    public ViewErrorHandler get() {
        return new ViewErrorHandler(diagnosticsRequestHandlerProvider.get(), sessionIdProvider.get());
    }
}
