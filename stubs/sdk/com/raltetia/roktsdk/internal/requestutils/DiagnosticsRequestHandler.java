// Stand-in for the offers SDK's DiagnosticsRequestHandler (an ad service's client, not in this
// repository): sends diagnostics through the API. It keeps what it is given.
package com.raltetia.roktsdk.internal.requestutils;

import com.raltetia.roktsdk.internal.api.RoktAPI;
import com.raltetia.roktsdk.internal.util.Logger;

public class DiagnosticsRequestHandler {

    public final RoktAPI api;
    public final SchedulerProvider schedulerProvider;
    public final Long requestTimeoutMillis;
    public final Logger logger;

    public DiagnosticsRequestHandler(RoktAPI api, SchedulerProvider schedulerProvider, Long requestTimeoutMillis, Logger logger) {
        this.api = api;
        this.schedulerProvider = schedulerProvider;
        this.requestTimeoutMillis = requestTimeoutMillis;
        this.logger = logger;
    }
}
