package com.raltetia.roktsdk.internal.dagger.widget;

import com.raltetia.roktsdk.internal.viewdata.PlacementViewData;

import j.c.b_2;
import j.c.d_2;

import l.a.a;

/**
 * Derives the session id from the placement view data.
 */
public final class WidgetModule_ProvideSessionIdFactory implements b_2<String> {
  private final WidgetModule module;

  private final a<PlacementViewData> placementViewDataProvider;

  public WidgetModule_ProvideSessionIdFactory(WidgetModule module,
      a<PlacementViewData> placementViewDataProvider) {
    this.module = module;
    this.placementViewDataProvider = placementViewDataProvider;
  }

  @Override
  public String get() {
    // The placement data is resolved on each call, so the id reflects the provider's current
    // value.
    return provideSessionId(module, placementViewDataProvider.get());
  }

  public static WidgetModule_ProvideSessionIdFactory create(WidgetModule module,
      a<PlacementViewData> placementViewDataProvider) {
    return new WidgetModule_ProvideSessionIdFactory(module, placementViewDataProvider);
  }

  public static String provideSessionId(WidgetModule instance, PlacementViewData placementViewData) {
    // The id goes through d_2.e before it is returned.
    String sessionId = instance.provideSessionId(placementViewData);
    d_2.e(sessionId);
    return sessionId;
  }
}
