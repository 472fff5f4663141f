// Stand-in for the offers SDK's RoktWidgetViewModel (an ad service's client, not in this
// repository): the placement's view model. It keeps what it is given.
package com.raltetia.roktsdk.internal.viewmodel;

import com.raltetia.roktsdk.Rokt;
import com.raltetia.roktsdk.internal.requestutils.DiagnosticsRequestHandler;
import com.raltetia.roktsdk.internal.requestutils.PlacementViewCallBack;
import com.raltetia.roktsdk.internal.requestutils.WidgetEventHandler;
import com.raltetia.roktsdk.internal.util.NavigationManager;
import com.raltetia.roktsdk.internal.util.ViewErrorHandler;
import com.raltetia.roktsdk.internal.viewdata.PlacementViewData;
import com.raltetia.roktsdk.internal.widget.ApplicationStateRepository;

public class RoktWidgetViewModel {

    public final PlacementViewData placementViewData;
    public final ApplicationStateRepository applicationStateRepository;
    public final FooterViewModel footerViewModel;
    public final ViewErrorHandler viewErrorHandler;
    public final WidgetEventHandler widgetEventHandler;
    public final DiagnosticsRequestHandler diagnosticsRequestHandler;
    public final PlacementViewCallBack placementViewCallBack;
    public final NavigationManager navigationManager;
    public final Rokt.RoktEventCallback roktEventCallback;

    public RoktWidgetViewModel(PlacementViewData placementViewData, ApplicationStateRepository applicationStateRepository, FooterViewModel footerViewModel, ViewErrorHandler viewErrorHandler, WidgetEventHandler widgetEventHandler, DiagnosticsRequestHandler diagnosticsRequestHandler, PlacementViewCallBack placementViewCallBack, NavigationManager navigationManager, Rokt.RoktEventCallback roktEventCallback) {
        this.placementViewData = placementViewData;
        this.applicationStateRepository = applicationStateRepository;
        this.footerViewModel = footerViewModel;
        this.viewErrorHandler = viewErrorHandler;
        this.widgetEventHandler = widgetEventHandler;
        this.diagnosticsRequestHandler = diagnosticsRequestHandler;
        this.placementViewCallBack = placementViewCallBack;
        this.navigationManager = navigationManager;
        this.roktEventCallback = roktEventCallback;
    }
}
