// Stand-in for the offers SDK's ExecuteRequestHandler (an ad service's client, not in this
// repository): runs placements through the API. It keeps what it is given.
package com.raltetia.roktsdk.internal.requestutils;

import android.content.Context;
import com.raltetia.roktsdk.internal.api.RoktAPI;
import com.raltetia.roktsdk.internal.util.Logger;
import com.raltetia.roktsdk.internal.util.PreferenceUtil;
import com.raltetia.roktsdk.internal.widget.ApplicationStateRepository;

/**
 * Keeps the nine objects it is built with in public final fields, unchanged. It makes no API call
 * and checks none of them for null.
 */
public class ExecuteRequestHandler {

    public final RoktAPI api;
    public final SchedulerProvider schedulerProvider;
    public final InitStatus initStatus;
    public final ApplicationStateRepository applicationStateRepository;
    public final Logger logger;
    public final Context context;
    public final PreferenceUtil preferenceUtil;
    public final DiagnosticsRequestHandler diagnosticsRequestHandler;
    public final EventRequestHandler eventRequestHandler;

    public ExecuteRequestHandler(RoktAPI api, SchedulerProvider schedulerProvider, InitStatus initStatus, ApplicationStateRepository applicationStateRepository, Logger logger, Context context, PreferenceUtil preferenceUtil, DiagnosticsRequestHandler diagnosticsRequestHandler, EventRequestHandler eventRequestHandler) {
        this.api = api;
        this.schedulerProvider = schedulerProvider;
        this.initStatus = initStatus;
        this.applicationStateRepository = applicationStateRepository;
        this.logger = logger;
        this.context = context;
        this.preferenceUtil = preferenceUtil;
        this.diagnosticsRequestHandler = diagnosticsRequestHandler;
        this.eventRequestHandler = eventRequestHandler;
    }
}
