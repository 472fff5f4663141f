/*
 * Supplies the Activity held by a WidgetModule as a provider, which DaggerWidgetComponent caches
 * and passes to NavigationManager. Both the instance get() and the static provideActivity end at
 * the module's provideActivity.
 */
package com.raltetia.roktsdk.internal.dagger.widget;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WidgetModule_ProvideActivityFactory implements Factory<Activity> {
  private final WidgetModule module;

  public WidgetModule_ProvideActivityFactory(WidgetModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    return provideActivity(module);
  }

  /**
   * create only stores the module, and nothing is read from it until get() is called.
   */
  public static WidgetModule_ProvideActivityFactory create(WidgetModule module) {
    return new WidgetModule_ProvideActivityFactory(module);
  }

  public static Activity provideActivity(WidgetModule instance) {
    // The result goes through Preconditions.checkNotNullFromProvides before it is returned.
    Activity activity = instance.provideActivity();
    Preconditions.checkNotNullFromProvides(activity);
    return activity;
  }
}
