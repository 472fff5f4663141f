package com.raltetia.roktsdk.internal.dagger.widget;

import android.app.Activity;

import j.c.b_2;
import j.c.d_2;

/**
 * Exposes WidgetModule.provideActivity as a provider. The module call runs again on every get().
 */
public final class WidgetModule_ProvideActivityFactory implements b_2<Activity> {
  private final WidgetModule module;

  public WidgetModule_ProvideActivityFactory(WidgetModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    return provideActivity(module);
  }

  public static WidgetModule_ProvideActivityFactory create(WidgetModule module) {
    return new WidgetModule_ProvideActivityFactory(module);
  }

  public static Activity provideActivity(WidgetModule instance) {
    // The result goes through d_2.e before it is returned.
    Activity activity = instance.provideActivity();
    d_2.e(activity);
    return activity;
  }
}
