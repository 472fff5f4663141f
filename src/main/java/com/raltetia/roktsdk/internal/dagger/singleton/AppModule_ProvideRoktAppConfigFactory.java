/*
 * Supplies the RoktAppConfig from AppModule, asking the module on every get() or static call and
 * throwing if it returns null. DaggerAppComponent calls the static method directly, so no factory
 * instance is needed there.
 */
package com.raltetia.roktsdk.internal.dagger.singleton;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class AppModule_ProvideRoktAppConfigFactory implements Factory<RoktAppConfig> {
  private final AppModule module;

  public AppModule_ProvideRoktAppConfigFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public RoktAppConfig get() {
    return provideRoktAppConfig(module);
  }

  public static AppModule_ProvideRoktAppConfigFactory create(AppModule module) {
    return new AppModule_ProvideRoktAppConfigFactory(module);
  }

  public static RoktAppConfig provideRoktAppConfig(AppModule instance) {
    RoktAppConfig provideRoktAppConfig = instance.provideRoktAppConfig();
    Preconditions.checkNotNullFromProvides(provideRoktAppConfig);
    return provideRoktAppConfig;
  }
}
