/*
 * Builds the object graph for a widget and its overlay, bottom-sheet and link screens. A Builder
 * takes a WidgetModule and an AppComponent, and the constructor wires a chain of providers. The
 * inject methods then fill a Widget, OverlayActivity, BottomSheetActivity or LinkActivity from
 * those providers. App-wide objects (state repository, logger, event and diagnostics handlers) are
 * read through the AppComponent, while placement objects come from the module. Providers wrapped
 * in DoubleCheck build their value on the first get() and return that same object afterwards, so
 * every screen injected from one component instance shares one RoktWidgetViewModel,
 * WidgetAnimator, LinkViewModel and NavigationManager.
 */
package com.raltetia.roktsdk.internal.dagger.widget;

import android.app.Activity;
import android.content.Context;

import com.raltetia.roktsdk.Rokt;
import com.raltetia.roktsdk.Widget;
import com.raltetia.roktsdk.Widget_MembersInjector;
import com.raltetia.roktsdk.internal.api.RoktAPI;
import com.raltetia.roktsdk.internal.dagger.singleton.AppComponent;
import com.raltetia.roktsdk.internal.dagger.singleton.RoktAppConfig;
import com.raltetia.roktsdk.internal.linkscreen.LinkActivity;
import com.raltetia.roktsdk.internal.linkscreen.LinkActivity_MembersInjector;
import com.raltetia.roktsdk.internal.overlay.OverlayActivity;
import com.raltetia.roktsdk.internal.overlay.OverlayActivity_MembersInjector;
import com.raltetia.roktsdk.internal.overlay.bottomsheet.BottomSheetActivity;
import com.raltetia.roktsdk.internal.requestutils.DiagnosticsRequestHandler;
import com.raltetia.roktsdk.internal.requestutils.EventRequestHandler;
import com.raltetia.roktsdk.internal.requestutils.PlacementViewCallBack;
import com.raltetia.roktsdk.internal.requestutils.SchedulerProvider;
import com.raltetia.roktsdk.internal.requestutils.WidgetEventHandler;
import com.raltetia.roktsdk.internal.requestutils.WidgetEventHandler_Factory;
import com.raltetia.roktsdk.internal.util.Logger;
import com.raltetia.roktsdk.internal.util.NavigationManager;
import com.raltetia.roktsdk.internal.util.NavigationManager_Factory;
import com.raltetia.roktsdk.internal.util.PreferenceUtil;
import com.raltetia.roktsdk.internal.util.ViewErrorHandler;
import com.raltetia.roktsdk.internal.util.ViewErrorHandler_Factory;
import com.raltetia.roktsdk.internal.util.WidgetAnimator;
import com.raltetia.roktsdk.internal.util.WidgetAnimator_Factory;
import com.raltetia.roktsdk.internal.viewdata.FooterViewData;
import com.raltetia.roktsdk.internal.viewdata.PlacementViewData;
import com.raltetia.roktsdk.internal.viewmodel.FooterViewModel;
import com.raltetia.roktsdk.internal.viewmodel.FooterViewModel_Factory;
import com.raltetia.roktsdk.internal.viewmodel.LinkViewModel;
import com.raltetia.roktsdk.internal.viewmodel.LinkViewModel_Factory;
import com.raltetia.roktsdk.internal.viewmodel.RoktWidgetViewModel;
import com.raltetia.roktsdk.internal.viewmodel.RoktWidgetViewModel_Factory;
import com.raltetia.roktsdk.internal.widget.ApplicationStateRepository;
import com.raltetia.roktsdk.internal.widget.PlacementStateBag;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements WidgetComponent, and instances come only from Builder.build() because the constructor
 * is private.
 */
@SuppressWarnings("unchecked")
public final class DaggerWidgetComponent implements WidgetComponent {
  /**
   * Each provider field is assigned once in initialize and afterwards only read, by later
   * factories and by the inject helpers.
   */
  private Provider<PlacementViewData> provideWidgetDataProvider;

  private Provider<Activity> provideActivityProvider;

  private Provider<Logger> getLoggerProvider;

  private Provider<String> provideExecuteIdProvider;

  private Provider<NavigationManager> navigationManagerProvider;

  private Provider<FooterViewModel> footerViewModelProvider;

  private Provider<ViewErrorHandler> viewErrorHandlerProvider;

  private Provider<EventRequestHandler> getEventRequestHandlerProvider;

  private Provider<String> provideSessionIdProvider;

  private Provider<WidgetEventHandler> widgetEventHandlerProvider;

  private Provider<ApplicationStateRepository> getApplicationStateBagRepositoryProvider;

  private Provider<DiagnosticsRequestHandler> getDiagnosticRequestHandlerProvider;

  private Provider<PlacementViewCallBack> providePlacementViewCallbackProvider;

  private Provider<Rokt.RoktEventCallback> provideRoktEventCallbackProvider;

  private Provider<RoktWidgetViewModel> roktWidgetViewModelProvider;

  private Provider<PlacementStateBag> provideExecuteStateBagProvider;

  private Provider<FooterViewData> provideFooterViewDataProvider;

  private Provider<WidgetAnimator> widgetAnimatorProvider;

  private Provider<LinkViewModel> linkViewModelProvider;

  /**
   * Kept so the component's own getters can forward to the app-level graph; each nested provider
   * class holds its own copy of the same reference.
   */
  private final AppComponent appComponent;

  /**
   * The app component is stored before initialize runs, but initialize reads only its parameters,
   * not this field.
   */
  private DaggerWidgetComponent(WidgetModule widgetModuleParam, AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
    initialize(widgetModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters, because each create call receives the current value of the provider
   * fields it depends on. A provider must be assigned before any line that passes it on, or the
   * later factory captures null. For example, the state bag provider comes before
   * provideWidgetDataProvider, which in turn comes before the footer data and session id providers
   * that read it.
   */
  private void initialize(final WidgetModule widgetModuleParam, final AppComponent appComponentParam) {
    // The app-level state repository is re-read from the AppComponent on every get(). It is the
    // root of the placement chain: repository, then state bag, then placement view data, then
    // footer data and session id.
    this.getApplicationStateBagRepositoryProvider = new com_raltetia_roktsdk_internal_dagger_singleton_AppComponent_getApplicationStateBagRepository(appComponentParam);
    // DoubleCheck builds the state bag once per component, so the widget data, placement view
    // callback and event callback providers all read the same bag.
    this.provideExecuteStateBagProvider = DoubleCheck.provider(WidgetModule_ProvideExecuteStateBagFactory.create(widgetModuleParam, getApplicationStateBagRepositoryProvider));
    this.provideWidgetDataProvider = DoubleCheck.provider(WidgetModule_ProvideWidgetDataFactory.create(widgetModuleParam, provideExecuteStateBagProvider));
    this.provideFooterViewDataProvider = DoubleCheck.provider(WidgetModule_ProvideFooterViewDataFactory.create(widgetModuleParam, provideWidgetDataProvider));
    // The activity comes from the module alone and is cached, so repeated get() calls return one
    // Activity for this component.
    this.provideActivityProvider = DoubleCheck.provider(WidgetModule_ProvideActivityFactory.create(widgetModuleParam));
    this.getLoggerProvider = new com_raltetia_roktsdk_internal_dagger_singleton_AppComponent_getLogger(appComponentParam);
    this.provideExecuteIdProvider = DoubleCheck.provider(WidgetModule_ProvideExecuteIdFactory.create(widgetModuleParam));
    // Cached, so the footer view model, RoktWidgetViewModel and LinkViewModel are all handed the
    // same NavigationManager through this one provider.
    this.navigationManagerProvider = DoubleCheck.provider(NavigationManager_Factory.create(provideActivityProvider, getLoggerProvider, provideExecuteIdProvider));
    this.getDiagnosticRequestHandlerProvider = new com_raltetia_roktsdk_internal_dagger_singleton_AppComponent_getDiagnosticRequestHandler(appComponentParam);
    // The session id is derived from the cached placement view data and cached in turn. The error
    // handler, widget event handler and LinkViewModel all draw from this one provider.
    this.provideSessionIdProvider = DoubleCheck.provider(WidgetModule_ProvideSessionIdFactory.create(widgetModuleParam, provideWidgetDataProvider));
    // Not wrapped in DoubleCheck.provider, unlike most neighbours. It is created from the diagnostics handler
    // and the session id, both assigned just above.
    this.viewErrorHandlerProvider = ViewErrorHandler_Factory.create(getDiagnosticRequestHandlerProvider, provideSessionIdProvider);
    // Not cached here, but footerViewModelProvider is passed only into RoktWidgetViewModel's
    // factory, which is itself cached.
    this.footerViewModelProvider = FooterViewModel_Factory.create(provideFooterViewDataProvider, navigationManagerProvider, viewErrorHandlerProvider);
    this.getEventRequestHandlerProvider = new com_raltetia_roktsdk_internal_dagger_singleton_AppComponent_getEventRequestHandler(appComponentParam);
    // Also not cached; it pairs the session id with the app-level event request handler.
    this.widgetEventHandlerProvider = WidgetEventHandler_Factory.create(provideSessionIdProvider, getEventRequestHandlerProvider);
    // This callback and the event callback on the next line are both derived from the cached state
    // bag, so they see the same bag as provideWidgetDataProvider.
    this.providePlacementViewCallbackProvider = DoubleCheck.provider(WidgetModule_ProvidePlacementViewCallbackFactory.create(widgetModuleParam, provideExecuteStateBagProvider));
    this.provideRoktEventCallbackProvider = DoubleCheck.provider(WidgetModule_ProvideRoktEventCallbackFactory.create(widgetModuleParam, provideExecuteStateBagProvider));
    // Takes nine providers and is cached. The first inject call on this component builds the whole
    // chain behind it, and later injections reuse that view model.
    this.roktWidgetViewModelProvider = DoubleCheck.provider(RoktWidgetViewModel_Factory.create(provideWidgetDataProvider, getApplicationStateBagRepositoryProvider, footerViewModelProvider, viewErrorHandlerProvider, widgetEventHandlerProvider, getDiagnosticRequestHandlerProvider, providePlacementViewCallbackProvider, navigationManagerProvider, provideRoktEventCallbackProvider));
    // The WidgetAnimator has no inputs and is cached, so Widget, OverlayActivity and
    // BottomSheetActivity from one component share one animator.
    this.widgetAnimatorProvider = DoubleCheck.provider(WidgetAnimator_Factory.create());
    // The LinkViewModel reuses the cached NavigationManager, so link navigation goes through the
    // same manager as the widget view model.
    this.linkViewModelProvider = DoubleCheck.provider(LinkViewModel_Factory.create(navigationManagerProvider, getDiagnosticRequestHandlerProvider, provideSessionIdProvider));
  }

  @Override
  public Context context() {
    // Pass-through to the app-level component. The value goes through Preconditions.checkNotNullFromComponent before it is returned,
    // the same pattern the getters below follow.
    Context context = appComponent.context();
    Preconditions.checkNotNullFromComponent(context);
    return context;
  }

  @Override
  public RoktAppConfig getRoktAppConfig() {
    RoktAppConfig roktAppConfig = appComponent.getRoktAppConfig();
    Preconditions.checkNotNullFromComponent(roktAppConfig);
    return roktAppConfig;
  }

  @Override
  public RoktAPI roktApi() {
    RoktAPI api = appComponent.roktApi();
    Preconditions.checkNotNullFromComponent(api);
    return api;
  }

  @Override
  public PreferenceUtil getPreferenceUtil() {
    PreferenceUtil preferenceUtil = appComponent.getPreferenceUtil();
    Preconditions.checkNotNullFromComponent(preferenceUtil);
    return preferenceUtil;
  }

  @Override
  public ApplicationStateRepository getApplicationStateBagRepository() {
    ApplicationStateRepository applicationStateBagRepository = appComponent.getApplicationStateBagRepository();
    Preconditions.checkNotNullFromComponent(applicationStateBagRepository);
    return applicationStateBagRepository;
  }

  @Override
  public Logger getLogger() {
    Logger logger = appComponent.getLogger();
    Preconditions.checkNotNullFromComponent(logger);
    return logger;
  }

  @Override
  public SchedulerProvider getSchedulerProvider() {
    SchedulerProvider schedulerProvider = appComponent.getSchedulerProvider();
    Preconditions.checkNotNullFromComponent(schedulerProvider);
    return schedulerProvider;
  }

  @Override
  public EventRequestHandler getEventRequestHandler() {
    EventRequestHandler eventRequestHandler = appComponent.getEventRequestHandler();
    Preconditions.checkNotNullFromComponent(eventRequestHandler);
    return eventRequestHandler;
  }

  @Override
  public DiagnosticsRequestHandler getDiagnosticRequestHandler() {
    DiagnosticsRequestHandler diagnosticRequestHandler = appComponent.getDiagnosticRequestHandler();
    Preconditions.checkNotNullFromComponent(diagnosticRequestHandler);
    return diagnosticRequestHandler;
  }

  /**
   * Delegates to injectBottomSheetActivity, which uses OverlayActivity's member injector, so a
   * bottom sheet receives the same two members as an overlay screen.
   */
  @Override
  public void inject(BottomSheetActivity activity) {
    injectBottomSheetActivity(activity);
  }

  @Override
  public void inject(LinkActivity activity) {
    injectLinkActivity(activity);
  }

  @Override
  public void inject(OverlayActivity activity) {
    injectOverlayActivity(activity);
  }

  @Override
  public void inject(Widget widget) {
    injectWidget(widget);
  }

  /**
   * Both get() calls go to cached providers, so a bottom sheet and an overlay injected from one
   * component hold the same view model and animator objects.
   */
  private BottomSheetActivity injectBottomSheetActivity(BottomSheetActivity instance) {
    OverlayActivity_MembersInjector.injectRoktWidgetViewModel(instance, roktWidgetViewModelProvider.get());
    OverlayActivity_MembersInjector.injectWidgetAnimator(instance, widgetAnimatorProvider.get());
    return instance;
  }

  /**
   * A LinkActivity receives only the link view model and gets no widget view model or animator.
   */
  private LinkActivity injectLinkActivity(LinkActivity instance) {
    LinkActivity_MembersInjector.injectLinkViewModel(instance, linkViewModelProvider.get());
    return instance;
  }

  private OverlayActivity injectOverlayActivity(OverlayActivity instance) {
    OverlayActivity_MembersInjector.injectRoktWidgetViewModel(instance, roktWidgetViewModelProvider.get());
    OverlayActivity_MembersInjector.injectWidgetAnimator(instance, widgetAnimatorProvider.get());
    return instance;
  }

  /**
   * The Widget gets the same cached view model and animator as the activities, which lets the
   * widget and its screens share state through one object.
   */
  private Widget injectWidget(Widget instance) {
    Widget_MembersInjector.injectRoktWidgetViewModel(instance, roktWidgetViewModelProvider.get());
    Widget_MembersInjector.injectWidgetAnimator(instance, widgetAnimatorProvider.get());
    return instance;
  }

  /**
   * Both setters must be called before build(). Any field never set stays null when build() passes
   * it to Preconditions.checkBuilderRequirement.
   */
  public static final class Builder {
    private WidgetModule widgetModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Calling this again replaces the stored module, and build() uses the last value set.
     */
    public Builder widgetModule(WidgetModule widgetModule) {
      // The argument goes to Preconditions.checkNotNull before it is stored.
      Preconditions.checkNotNull(widgetModule);
      this.widgetModule = widgetModule;
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      Preconditions.checkNotNull(appComponent);
      this.appComponent = appComponent;
      return this;
    }

    /**
     * checkBuilderRequirement throws an IllegalStateException naming the missing class when a
     * setter was skipped. Otherwise each build() call creates a new component with its own cached
     * instances.
     */
    public WidgetComponent build() {
      Preconditions.checkBuilderRequirement(widgetModule, WidgetModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerWidgetComponent(widgetModule, appComponent);
    }
  }

  /**
   * Adapts AppComponent.getApplicationStateBagRepository to a Provider without caching. Each get()
   * asks the AppComponent again, so whatever reuse the AppComponent applies is kept.
   */
  private static class com_raltetia_roktsdk_internal_dagger_singleton_AppComponent_getApplicationStateBagRepository implements Provider<ApplicationStateRepository> {
    private final AppComponent appComponent;

    com_raltetia_roktsdk_internal_dagger_singleton_AppComponent_getApplicationStateBagRepository(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ApplicationStateRepository get() {
      ApplicationStateRepository applicationStateBagRepository = appComponent.getApplicationStateBagRepository();
      Preconditions.checkNotNullFromComponent(applicationStateBagRepository);
      return applicationStateBagRepository;
    }
  }

  /**
   * This is the same uncached adapter, for the diagnostics handler that the view error handler,
   * RoktWidgetViewModel and LinkViewModel receive.
   */
  private static class com_raltetia_roktsdk_internal_dagger_singleton_AppComponent_getDiagnosticRequestHandler implements Provider<DiagnosticsRequestHandler> {
    private final AppComponent appComponent;

    com_raltetia_roktsdk_internal_dagger_singleton_AppComponent_getDiagnosticRequestHandler(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DiagnosticsRequestHandler get() {
      DiagnosticsRequestHandler diagnosticRequestHandler = appComponent.getDiagnosticRequestHandler();
      Preconditions.checkNotNullFromComponent(diagnosticRequestHandler);
      return diagnosticRequestHandler;
    }
  }

  /**
   * This is the same uncached adapter, for the event request handler that the widget event handler
   * depends on.
   */
  private static class com_raltetia_roktsdk_internal_dagger_singleton_AppComponent_getEventRequestHandler implements Provider<EventRequestHandler> {
    private final AppComponent appComponent;

    com_raltetia_roktsdk_internal_dagger_singleton_AppComponent_getEventRequestHandler(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public EventRequestHandler get() {
      EventRequestHandler eventRequestHandler = appComponent.getEventRequestHandler();
      Preconditions.checkNotNullFromComponent(eventRequestHandler);
      return eventRequestHandler;
    }
  }

  /**
   * This is the same uncached adapter, for the logger handed to NavigationManager.
   */
  private static class com_raltetia_roktsdk_internal_dagger_singleton_AppComponent_getLogger implements Provider<Logger> {
    private final AppComponent appComponent;

    com_raltetia_roktsdk_internal_dagger_singleton_AppComponent_getLogger(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Logger get() {
      Logger logger = appComponent.getLogger();
      Preconditions.checkNotNullFromComponent(logger);
      return logger;
    }
  }
}
