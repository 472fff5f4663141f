/*
 * Supplies the base URL string from AppModule. get() delegates to the static provideBaseUrl(),
 * which asks the module afresh on every call and fails with an exception, rather than passing on
 * null, if the module returns null.
 */
package com.raltetia.roktsdk.internal.dagger.singleton;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class AppModule_ProvideBaseUrlFactory implements Factory<String> {
  private final AppModule module;

  public AppModule_ProvideBaseUrlFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideBaseUrl(module);
  }

  public static AppModule_ProvideBaseUrlFactory create(AppModule module) {
    return new AppModule_ProvideBaseUrlFactory(module);
  }

  public static String provideBaseUrl(AppModule instance) {
    String provideBaseUrl = instance.provideBaseUrl();
    Preconditions.checkNotNullFromProvides(provideBaseUrl);
    return provideBaseUrl;
  }
}
