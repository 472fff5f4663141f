// Stand-in for the offers SDK's WidgetEventHandler's factory (an ad service's client, not in this
// repository): makes one on each get().
package com.raltetia.roktsdk.internal.requestutils;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class WidgetEventHandler_Factory implements Factory<WidgetEventHandler> {
    private final Provider<String> sessionIdProvider;
    private final Provider<EventRequestHandler> eventRequestHandlerProvider;

    private WidgetEventHandler_Factory(Provider<String> sessionIdProvider, Provider<EventRequestHandler> eventRequestHandlerProvider) {
        this.sessionIdProvider = sessionIdProvider;
        this.eventRequestHandlerProvider = eventRequestHandlerProvider;
    }

    public static WidgetEventHandler_Factory create(Provider<String> sessionIdProvider, Provider<EventRequestHandler> eventRequestHandlerProvider) {
        return new WidgetEventHandler_Factory(sessionIdProvider, eventRequestHandlerProvider);
    }

    @Override
    public WidgetEventHandler get() {
        return new WidgetEventHandler(sessionIdProvider.get(), eventRequestHandlerProvider.get());
    }
}
