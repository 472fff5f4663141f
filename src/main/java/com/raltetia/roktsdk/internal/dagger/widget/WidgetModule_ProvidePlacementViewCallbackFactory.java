package com.raltetia.roktsdk.internal.dagger.widget;

import com.raltetia.roktsdk.internal.requestutils.PlacementViewCallBack;
import com.raltetia.roktsdk.internal.widget.PlacementStateBag;

import j.c.b_2;
import j.c.d_2;

import l.a.a;

/**
 * Builds the placement view callback from the state bag the module is given.
 */
public final class WidgetModule_ProvidePlacementViewCallbackFactory implements b_2<PlacementViewCallBack> {
  private final WidgetModule module;

  private final a<PlacementStateBag> placementStateBagProvider;

  public WidgetModule_ProvidePlacementViewCallbackFactory(WidgetModule module,
      a<PlacementStateBag> placementStateBagProvider) {
    this.module = module;
    this.placementStateBagProvider = placementStateBagProvider;
  }

  @Override
  public PlacementViewCallBack get() {
    // The state bag is fetched from its provider every time get() runs, not cached by this
    // factory.
    return providePlacementViewCallback(module, placementStateBagProvider.get());
  }

  public static WidgetModule_ProvidePlacementViewCallbackFactory create(WidgetModule module,
      a<PlacementStateBag> placementStateBagProvider) {
    return new WidgetModule_ProvidePlacementViewCallbackFactory(module, placementStateBagProvider);
  }

  /**
   * The module result goes through d_2.e, as the sibling factories do.
   */
  public static PlacementViewCallBack providePlacementViewCallback(WidgetModule instance,
      PlacementStateBag stateBag) {
    PlacementViewCallBack callBack = instance.providePlacementViewCallback(stateBag);
    d_2.e(callBack);
    return callBack;
  }
}
