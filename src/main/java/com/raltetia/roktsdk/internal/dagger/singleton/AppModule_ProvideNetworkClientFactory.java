/*
 * Builds the OkHttpClient by handing a DebugUtils and a Logger to
 * AppModule.provideNetworkClient(). The module is fixed at construction, but the two collaborators
 * come through providers and are fetched only when get() runs. Whether they are new or shared
 * objects depends on how the providers passed in are scoped. A null client from the module raises
 * an exception instead of being handed on.
 */
package com.raltetia.roktsdk.internal.dagger.singleton;

import com.raltetia.roktsdk.internal.util.DebugUtils;
import com.raltetia.roktsdk.internal.util.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings("all")
public final class AppModule_ProvideNetworkClientFactory implements Factory<OkHttpClient> {
  private final AppModule module;

  private final Provider<DebugUtils> debugUtilsProvider;

  private final Provider<Logger> loggerProvider;

  public AppModule_ProvideNetworkClientFactory(AppModule module,
      Provider<DebugUtils> debugUtilsProvider, Provider<Logger> loggerProvider) {
    this.module = module;
    this.debugUtilsProvider = debugUtilsProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public OkHttpClient get() {
    // Both providers are queried on every call, and nothing is cached here, so each get() builds a
    // fresh client unless a caching wrapper sits around this factory.
    return provideNetworkClient(module, debugUtilsProvider.get(), loggerProvider.get());
  }

  public static AppModule_ProvideNetworkClientFactory create(AppModule module,
      Provider<DebugUtils> debugUtilsProvider, Provider<Logger> loggerProvider) {
    return new AppModule_ProvideNetworkClientFactory(module, debugUtilsProvider, loggerProvider);
  }

  public static OkHttpClient provideNetworkClient(AppModule instance, DebugUtils debugUtils,
      Logger logger) {
    OkHttpClient provideNetworkClient = instance.provideNetworkClient(debugUtils, logger);
    Preconditions.checkNotNullFromProvides(provideNetworkClient);
    return provideNetworkClient;
  }
}
