// Stand-in for the offers SDK's FontManager (an ad service's client, not in this
// repository): downloads and keeps the placements' fonts. It keeps what it is given.
package com.raltetia.roktsdk.internal.util;

import android.content.Context;
import com.raltetia.roktsdk.internal.api.RoktAPI;
import com.raltetia.roktsdk.internal.requestutils.DiagnosticsRequestHandler;
import com.raltetia.roktsdk.internal.requestutils.InitStatus;
import com.raltetia.roktsdk.internal.requestutils.SchedulerProvider;

public class FontManager {

    public final RoktAPI api;
    public final DiagnosticsRequestHandler diagnosticsRequestHandler;
    public final SchedulerProvider schedulerProvider;
    public final Context context;
    public final AssetUtil assetUtil;
    public final PreferenceUtil preferenceUtil;
    public final TimeProvider timeProvider;
    public final Logger logger;
    public final InitStatus initStatus;

    public FontManager(RoktAPI api, DiagnosticsRequestHandler diagnosticsRequestHandler, SchedulerProvider schedulerProvider, Context context, AssetUtil assetUtil, PreferenceUtil preferenceUtil, TimeProvider timeProvider, Logger logger, InitStatus initStatus) {
        this.api = api;
        this.diagnosticsRequestHandler = diagnosticsRequestHandler;
        this.schedulerProvider = schedulerProvider;
        this.context = context;
        this.assetUtil = assetUtil;
        this.preferenceUtil = preferenceUtil;
        this.timeProvider = timeProvider;
        this.logger = logger;
        this.initStatus = initStatus;
    }
}
