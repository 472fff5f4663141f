/*
 * Turns the module's execute id into a String provider. get() goes through the static
 * provideExecuteId, and DaggerWidgetComponent caches the result for NavigationManager.
 */
package com.raltetia.roktsdk.internal.dagger.widget;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WidgetModule_ProvideExecuteIdFactory implements Factory<String> {
  private final WidgetModule module;

  public WidgetModule_ProvideExecuteIdFactory(WidgetModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideExecuteId(module);
  }

  /**
   * create only stores the module, and the id is read from it on get().
   */
  public static WidgetModule_ProvideExecuteIdFactory create(WidgetModule module) {
    return new WidgetModule_ProvideExecuteIdFactory(module);
  }

  public static String provideExecuteId(WidgetModule instance) {
    // The returned id goes through Preconditions.checkNotNullFromProvides before it is handed on.
    String executeId = instance.provideExecuteId();
    Preconditions.checkNotNullFromProvides(executeId);
    return executeId;
  }
}
