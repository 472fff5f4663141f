/*
 * Exposes AppModule's debug-build flag as a Factory<Boolean>, asking the module on every get().
 */
package com.raltetia.roktsdk.internal.dagger.singleton;

import dagger.internal.Factory;

@SuppressWarnings("all")
public final class AppModule_ProvideDebugBuildStatusFactory implements Factory<Boolean> {
  private final AppModule module;

  public AppModule_ProvideDebugBuildStatusFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Boolean get() {
    return provideDebugBuildStatus(module);
  }

  public static AppModule_ProvideDebugBuildStatusFactory create(AppModule module) {
    return new AppModule_ProvideDebugBuildStatusFactory(module);
  }

  /**
   * The module returns a primitive, which cannot be null, so no null check is needed; get() boxes
   * it into a Boolean.
   */
  public static boolean provideDebugBuildStatus(AppModule instance) {
    return instance.provideDebugBuildStatus();
  }
}
