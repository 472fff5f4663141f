/*
 * Exposes AppModule's request timeout value as a Factory<Long>, reading it from the module on
 * every get().
 */
package com.raltetia.roktsdk.internal.dagger.singleton;

import dagger.internal.Factory;

@SuppressWarnings("all")
public final class AppModule_ProvideRequestTimeoutMillisFactory implements Factory<Long> {
  private final AppModule module;

  public AppModule_ProvideRequestTimeoutMillisFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Long get() {
    return provideRequestTimeoutMillis(module);
  }

  public static AppModule_ProvideRequestTimeoutMillisFactory create(AppModule module) {
    return new AppModule_ProvideRequestTimeoutMillisFactory(module);
  }

  /**
   * A primitive long cannot be null, so unlike the object-valued factories this skips the null
   * check; get() autoboxes the result.
   */
  public static long provideRequestTimeoutMillis(AppModule instance) {
    return instance.provideRequestTimeoutMillis();
  }
}
