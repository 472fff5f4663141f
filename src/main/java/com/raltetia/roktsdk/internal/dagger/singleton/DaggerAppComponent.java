/*
 * Wires the SDK's singleton object graph from an AppModule and a NetworkModule. The Builder
 * requires an AppModule and defaults the NetworkModule. The constructor then calls initialize(),
 * which builds one provider per dependency, most wrapped in DoubleCheck so each value is created
 * on first get() and then shared. The accessor methods and inject() read from those providers, so
 * every caller and each injected RoktImplementation see the same cached RoktAPI, Logger, handlers
 * and repository.
 */
package com.raltetia.roktsdk.internal.dagger.singleton;

import android.content.Context;

import com.raltetia.roktsdk.internal.api.RoktAPI;
import com.raltetia.roktsdk.internal.requestutils.DiagnosticsRequestHandler;
import com.raltetia.roktsdk.internal.requestutils.DiagnosticsRequestHandler_Factory;
import com.raltetia.roktsdk.internal.requestutils.EventRequestHandler;
import com.raltetia.roktsdk.internal.requestutils.EventRequestHandler_Factory;
import com.raltetia.roktsdk.internal.requestutils.ExecuteRequestHandler;
import com.raltetia.roktsdk.internal.requestutils.ExecuteRequestHandler_Factory;
import com.raltetia.roktsdk.internal.requestutils.InitRequestHandler;
import com.raltetia.roktsdk.internal.requestutils.InitRequestHandler_Factory;
import com.raltetia.roktsdk.internal.requestutils.InitStatus;
import com.raltetia.roktsdk.internal.requestutils.InitStatus_Factory;
import com.raltetia.roktsdk.internal.requestutils.SchedulerProvider;
import com.raltetia.roktsdk.internal.requestutils.SchedulerProvider_Factory;
import com.raltetia.roktsdk.internal.util.AssetUtil;
import com.raltetia.roktsdk.internal.util.AssetUtil_Factory;
import com.raltetia.roktsdk.internal.util.DebugUtilsImpl_Factory;
import com.raltetia.roktsdk.internal.util.FontManager;
import com.raltetia.roktsdk.internal.util.FontManager_Factory;
import com.raltetia.roktsdk.internal.util.Logger;
import com.raltetia.roktsdk.internal.util.Logger_Factory;
import com.raltetia.roktsdk.internal.util.PreferenceUtil;
import com.raltetia.roktsdk.internal.util.PreferenceUtil_Factory;
import com.raltetia.roktsdk.internal.util.TimeProvider_Factory;
import com.raltetia.roktsdk.internal.widget.ActivityObserver;
import com.raltetia.roktsdk.internal.widget.ActivityObserver_Factory;
import com.raltetia.roktsdk.internal.widget.ApplicationStateRepository;
import com.raltetia.roktsdk.internal.widget.ApplicationStateRepository_Factory;
import com.raltetia.roktsdk.internal.widget.RoktImplementation;
import com.raltetia.roktsdk.internal.widget.RoktImplementation_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings("all")
public final class DaggerAppComponent implements AppComponent {
  /**
   * Each Provider field is assigned exactly once, in initialize(), and never reassigned
   * afterwards.
   */
  private Provider<AssetUtil> assetUtilProvider;

  private Provider<ApplicationStateRepository> applicationStateRepositoryProvider;

  private Provider<DiagnosticsRequestHandler> diagnosticsRequestHandlerProvider;

  private Provider<EventRequestHandler> eventRequestHandlerProvider;

  private Provider<Logger> loggerProvider;

  private Provider<Boolean> provideDebugBuildStatusProvider;

  private Provider<OkHttpClient> provideNetworkClientProvider;

  private Provider<Long> provideRequestTimeoutMillisProvider;

  private Provider<Context> contextProvider;

  private Provider<String> provideBaseUrlProvider;

  private Provider<RoktAPI> provideRoktApiProvider;

  private Provider<ActivityObserver> activityObserverProvider;

  private Provider<SchedulerProvider> schedulerProvider;

  private Provider<FontManager> fontManagerProvider;

  private Provider<InitRequestHandler> initRequestHandlerProvider;

  private Provider<ExecuteRequestHandler> executeRequestHandlerProvider;

  private Provider<PreferenceUtil> preferenceUtilProvider;

  private Provider<InitStatus> initStatusProvider;

  /**
   * Kept for context() and getRoktAppConfig(), which call the module directly rather than through
   * a stored provider.
   */
  private final AppModule appModule;

  /**
   * Private, so instances come only from Builder.build(), which ensures both modules are non-null.
   */
  private DaggerAppComponent(AppModule appModuleParam, NetworkModule networkModuleParam) {
    this.appModule = appModuleParam;
    initialize(appModuleParam, networkModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppModule appModuleParam, final NetworkModule networkModuleParam) {

    this.provideDebugBuildStatusProvider = DoubleCheck.provider(AppModule_ProvideDebugBuildStatusFactory.create(appModuleParam));
    // Logger takes the debug-build flag, so the flag provider is built first; both are cached, so
    // the module's flag is read once through this path.
    this.loggerProvider = DoubleCheck.provider(Logger_Factory.create(provideDebugBuildStatusProvider));
    // DebugUtilsImpl_Factory is not wrapped in DoubleCheck, but the client that consumes it is, so
    // it is asked at most once here. The raw Provider cast, covered by the unchecked suppression,
    // passes that factory where a Provider<DebugUtils> is expected.
    this.provideNetworkClientProvider = DoubleCheck.provider(AppModule_ProvideNetworkClientFactory.create(appModuleParam, (Provider) DebugUtilsImpl_Factory.create(), loggerProvider));
    // Left unwrapped, so the URL is re-read from the module whenever asked; its only consumer is
    // the cached RoktAPI provider.
    this.provideBaseUrlProvider = AppModule_ProvideBaseUrlFactory.create(appModuleParam);
    this.provideRoktApiProvider = DoubleCheck.provider(NetworkModule_ProvideRoktApiFactory.create(networkModuleParam, provideNetworkClientProvider, provideBaseUrlProvider));
    // Also unwrapped, so each get() re-reads the module's context and repeats its null check.
    this.contextProvider = AppModule_ContextFactory.create(appModuleParam);
    this.applicationStateRepositoryProvider = DoubleCheck.provider(ApplicationStateRepository_Factory.create());
    this.schedulerProvider = DoubleCheck.provider(SchedulerProvider_Factory.create());
    this.provideRequestTimeoutMillisProvider = AppModule_ProvideRequestTimeoutMillisFactory.create(appModuleParam);
    // Diagnostics is built before the event, init and execute handlers, because each of them takes
    // its provider. All of them share the cached RoktAPI, scheduler and logger.
    this.diagnosticsRequestHandlerProvider = DoubleCheck.provider(DiagnosticsRequestHandler_Factory.create(provideRoktApiProvider, schedulerProvider, provideRequestTimeoutMillisProvider, loggerProvider));
    this.eventRequestHandlerProvider = DoubleCheck.provider(EventRequestHandler_Factory.create(provideRoktApiProvider, schedulerProvider, provideRequestTimeoutMillisProvider, loggerProvider, diagnosticsRequestHandlerProvider));
    this.activityObserverProvider = DoubleCheck.provider(ActivityObserver_Factory.create(applicationStateRepositoryProvider));
    this.assetUtilProvider = DoubleCheck.provider(AssetUtil_Factory.create(contextProvider));
    this.preferenceUtilProvider = DoubleCheck.provider(PreferenceUtil_Factory.create(contextProvider));
    this.initStatusProvider = DoubleCheck.provider(InitStatus_Factory.create());
    // Not wrapped in DoubleCheck, unlike its neighbours, so the component keeps no single
    // FontManager; its only consumer is the cached InitRequestHandler. TimeProvider_Factory is
    // passed unwrapped too.
    this.fontManagerProvider = FontManager_Factory.create(provideRoktApiProvider, diagnosticsRequestHandlerProvider, schedulerProvider, contextProvider, assetUtilProvider, preferenceUtilProvider, TimeProvider_Factory.create(), loggerProvider, initStatusProvider);
    this.initRequestHandlerProvider = DoubleCheck.provider(InitRequestHandler_Factory.create(provideRoktApiProvider, schedulerProvider, preferenceUtilProvider, loggerProvider, contextProvider, diagnosticsRequestHandlerProvider, fontManagerProvider, initStatusProvider));
    // Comes last because it needs the event and diagnostics handler providers as well as the
    // shared init status, repository and preferences.
    this.executeRequestHandlerProvider = DoubleCheck.provider(ExecuteRequestHandler_Factory.create(provideRoktApiProvider, schedulerProvider, initStatusProvider, applicationStateRepositoryProvider, loggerProvider, contextProvider, preferenceUtilProvider, diagnosticsRequestHandlerProvider, eventRequestHandlerProvider));
  }

  @Override
  public void inject(RoktImplementation roktImpl) {
    injectRoktImplementation(roktImpl);
  }

  @Override
  public RoktAPI roktApi() {
    return provideRoktApiProvider.get();
  }

  @Override
  public DiagnosticsRequestHandler getDiagnosticRequestHandler() {
    return diagnosticsRequestHandlerProvider.get();
  }

  @Override
  public EventRequestHandler getEventRequestHandler() {
    return eventRequestHandlerProvider.get();
  }

  @Override
  public Logger getLogger() {
    return loggerProvider.get();
  }

  @Override
  public SchedulerProvider getSchedulerProvider() {
    return schedulerProvider.get();
  }

  @Override
  public Context context() {
    return AppModule_ContextFactory.context(appModule);
  }

  @Override
  public RoktAppConfig getRoktAppConfig() {
    return AppModule_ProvideRoktAppConfigFactory.provideRoktAppConfig(appModule);
  }

  @Override
  public PreferenceUtil getPreferenceUtil() {
    return preferenceUtilProvider.get();
  }

  @Override
  public ApplicationStateRepository getApplicationStateBagRepository() {
    return applicationStateRepositoryProvider.get();
  }

  /**
   * The repository set last is the same cached instance the activity observer was built with, so
   * both see one shared state.
   */
  private RoktImplementation injectRoktImplementation(RoktImplementation instance) {
    RoktImplementation_MembersInjector.injectActivityObserver(instance, activityObserverProvider.get());
    RoktImplementation_MembersInjector.injectInitRequestHandler(instance, initRequestHandlerProvider.get());
    RoktImplementation_MembersInjector.injectExecuteRequestHandler(instance, executeRequestHandlerProvider.get());
    RoktImplementation_MembersInjector.injectApplicationStateRepository(instance, applicationStateRepositoryProvider.get());
    return instance;
  }

  /**
   * Setters reject null with an exception, and calling one twice keeps the last module.
   */
  public static final class Builder {
    private AppModule appModule;

    private NetworkModule networkModule;

    private Builder() {
    }

    /**
     * AppModule is mandatory, and build() throws if it was never set. A missing NetworkModule is
     * replaced with a new default, which is stored so a second build() reuses it. Each build()
     * still yields a separate component with its own caches.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      return new DaggerAppComponent(appModule, networkModule);
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }
  }
}
