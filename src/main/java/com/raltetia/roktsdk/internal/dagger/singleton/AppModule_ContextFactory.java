/*
 * Supplies the Android Context held by AppModule: both get() and the static context() ask the
 * module for it and reject a null result.
 */
package com.raltetia.roktsdk.internal.dagger.singleton;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class AppModule_ContextFactory implements Factory<Context> {
  private final AppModule module;

  public AppModule_ContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return context(module);
  }

  /**
   * Static so a component can read the context without a factory instance; each call asks the
   * module again and throws if it returns null.
   */
  public static Context context(AppModule instance) {
    Context context = instance.context();
    Preconditions.checkNotNullFromProvides(context);
    return context;
  }

  public static AppModule_ContextFactory create(AppModule module) {
    return new AppModule_ContextFactory(module);
  }
}
