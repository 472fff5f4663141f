// Stand-in for the offers SDK's RoktWidgetViewModel's factory (an ad service's client, not in this
// repository): makes one on each get().
package com.raltetia.roktsdk.internal.viewmodel;

import com.raltetia.roktsdk.Rokt;
import com.raltetia.roktsdk.internal.requestutils.DiagnosticsRequestHandler;
import com.raltetia.roktsdk.internal.requestutils.PlacementViewCallBack;
import com.raltetia.roktsdk.internal.requestutils.WidgetEventHandler;
import com.raltetia.roktsdk.internal.util.NavigationManager;
import com.raltetia.roktsdk.internal.util.ViewErrorHandler;
import com.raltetia.roktsdk.internal.viewdata.PlacementViewData;
import com.raltetia.roktsdk.internal.widget.ApplicationStateRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RoktWidgetViewModel_Factory implements Factory<RoktWidgetViewModel> {
    private final Provider<PlacementViewData> placementViewDataProvider;
    private final Provider<ApplicationStateRepository> applicationStateRepositoryProvider;
    private final Provider<FooterViewModel> footerViewModelProvider;
    private final Provider<ViewErrorHandler> viewErrorHandlerProvider;
    private final Provider<WidgetEventHandler> widgetEventHandlerProvider;
    private final Provider<DiagnosticsRequestHandler> diagnosticsRequestHandlerProvider;
    private final Provider<PlacementViewCallBack> placementViewCallBackProvider;
    private final Provider<NavigationManager> navigationManagerProvider;
    private final Provider<Rokt.RoktEventCallback> roktEventCallbackProvider;

    private RoktWidgetViewModel_Factory(Provider<PlacementViewData> placementViewDataProvider, Provider<ApplicationStateRepository> applicationStateRepositoryProvider, Provider<FooterViewModel> footerViewModelProvider, Provider<ViewErrorHandler> viewErrorHandlerProvider, Provider<WidgetEventHandler> widgetEventHandlerProvider, Provider<DiagnosticsRequestHandler> diagnosticsRequestHandlerProvider, Provider<PlacementViewCallBack> placementViewCallBackProvider, Provider<NavigationManager> navigationManagerProvider, Provider<Rokt.RoktEventCallback> roktEventCallbackProvider) {
        this.placementViewDataProvider = placementViewDataProvider;
        this.applicationStateRepositoryProvider = applicationStateRepositoryProvider;
        this.footerViewModelProvider = footerViewModelProvider;
        this.viewErrorHandlerProvider = viewErrorHandlerProvider;
        this.widgetEventHandlerProvider = widgetEventHandlerProvider;
        this.diagnosticsRequestHandlerProvider = diagnosticsRequestHandlerProvider;
        this.placementViewCallBackProvider = placementViewCallBackProvider;
        this.navigationManagerProvider = navigationManagerProvider;
        this.roktEventCallbackProvider = roktEventCallbackProvider;
    }

    public static RoktWidgetViewModel_Factory create(Provider<PlacementViewData> placementViewDataProvider, Provider<ApplicationStateRepository> applicationStateRepositoryProvider, Provider<FooterViewModel> footerViewModelProvider, Provider<ViewErrorHandler> viewErrorHandlerProvider, Provider<WidgetEventHandler> widgetEventHandlerProvider, Provider<DiagnosticsRequestHandler> diagnosticsRequestHandlerProvider, Provider<PlacementViewCallBack> placementViewCallBackProvider, Provider<NavigationManager> navigationManagerProvider, Provider<Rokt.RoktEventCallback> roktEventCallbackProvider) {
        return new RoktWidgetViewModel_Factory(placementViewDataProvider, applicationStateRepositoryProvider, footerViewModelProvider, viewErrorHandlerProvider, widgetEventHandlerProvider, diagnosticsRequestHandlerProvider, placementViewCallBackProvider, navigationManagerProvider, roktEventCallbackProvider);
    }

    @Override
    public RoktWidgetViewModel get() {
        return new RoktWidgetViewModel(placementViewDataProvider.get(), applicationStateRepositoryProvider.get(), footerViewModelProvider.get(), viewErrorHandlerProvider.get(), widgetEventHandlerProvider.get(), diagnosticsRequestHandlerProvider.get(), placementViewCallBackProvider.get(), navigationManagerProvider.get(), roktEventCallbackProvider.get());
    }
}
