package com.raltetia.roktsdk.internal.dagger.widget;

import j.c.b_2;
import j.c.d_2;

/**
 * Supplies the execute id from the module. The module is called again on each get().
 */
public final class WidgetModule_ProvideExecuteIdFactory implements b_2<String> {
  private final WidgetModule module;

  public WidgetModule_ProvideExecuteIdFactory(WidgetModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideExecuteId(module);
  }

  public static WidgetModule_ProvideExecuteIdFactory create(WidgetModule module) {
    return new WidgetModule_ProvideExecuteIdFactory(module);
  }

  public static String provideExecuteId(WidgetModule instance) {
    // The returned id goes through d_2.e before it is handed on.
    String executeId = instance.provideExecuteId();
    d_2.e(executeId);
    return executeId;
  }
}
