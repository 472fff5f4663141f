// Stand-in for the offers SDK's EventRequestHandler (an ad service's client, not in this
// repository): sends events through the API. It keeps what it is given.
package com.raltetia.roktsdk.internal.requestutils;

import com.raltetia.roktsdk.internal.api.RoktAPI;
import com.raltetia.roktsdk.internal.util.Logger;

public class EventRequestHandler {

    public final RoktAPI api;
    public final SchedulerProvider schedulerProvider;
    public final Long requestTimeoutMillis;
    public final Logger logger;
    public final DiagnosticsRequestHandler diagnosticsRequestHandler;

    public EventRequestHandler(RoktAPI api, SchedulerProvider schedulerProvider, Long requestTimeoutMillis, Logger logger, DiagnosticsRequestHandler diagnosticsRequestHandler) {
        this.api = api;
        this.schedulerProvider = schedulerProvider;
        this.requestTimeoutMillis = requestTimeoutMillis;
        this.logger = logger;
        this.diagnosticsRequestHandler = diagnosticsRequestHandler;
    }
}
