// Stand-in for the offers SDK's InitRequestHandler (an ad service's client, not in this
// repository): initialises the SDK through the API; it holds the font manager's provider. It keeps what it is given.
package com.raltetia.roktsdk.internal.requestutils;

import android.content.Context;
import com.raltetia.roktsdk.internal.api.RoktAPI;
import com.raltetia.roktsdk.internal.util.FontManager;
import com.raltetia.roktsdk.internal.util.Logger;
import com.raltetia.roktsdk.internal.util.PreferenceUtil;
import javax.inject.Provider;

public class InitRequestHandler {

    public final RoktAPI api;
    public final SchedulerProvider schedulerProvider;
    public final PreferenceUtil preferenceUtil;
    public final Logger logger;
    public final Context context;
    public final DiagnosticsRequestHandler diagnosticsRequestHandler;
    public final Provider<FontManager> fontManagerProvider;
    public final InitStatus initStatus;

    public InitRequestHandler(RoktAPI api, SchedulerProvider schedulerProvider, PreferenceUtil preferenceUtil, Logger logger, Context context, DiagnosticsRequestHandler diagnosticsRequestHandler, Provider<FontManager> fontManagerProvider, InitStatus initStatus) {
        this.api = api;
        this.schedulerProvider = schedulerProvider;
        this.preferenceUtil = preferenceUtil;
        this.logger = logger;
        this.context = context;
        this.diagnosticsRequestHandler = diagnosticsRequestHandler;
        this.fontManagerProvider = fontManagerProvider;
        this.initStatus = initStatus;
    }
}
