/*
 * Produces the PlacementViewCallBack from the PlacementStateBag through the module. get() fetches
 * the bag from its provider and then calls the static providePlacementViewCallback. In
 * DaggerWidgetComponent that provider is the cached state bag, so the callback is built from the
 * same bag as the placement view data and the event callback.
 */
package com.raltetia.roktsdk.internal.dagger.widget;

import com.raltetia.roktsdk.internal.requestutils.PlacementViewCallBack;
import com.raltetia.roktsdk.internal.widget.PlacementStateBag;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WidgetModule_ProvidePlacementViewCallbackFactory implements Factory<PlacementViewCallBack> {
  private final WidgetModule module;

  private final Provider<PlacementStateBag> placementStateBagProvider;

  public WidgetModule_ProvidePlacementViewCallbackFactory(WidgetModule module,
      Provider<PlacementStateBag> placementStateBagProvider) {
    this.module = module;
    this.placementStateBagProvider = placementStateBagProvider;
  }

  @Override
  public PlacementViewCallBack get() {
    // The bag is requested on each get(), and this factory itself caches nothing.
    return providePlacementViewCallback(module, placementStateBagProvider.get());
  }

  public static WidgetModule_ProvidePlacementViewCallbackFactory create(WidgetModule module,
      Provider<PlacementStateBag> placementStateBagProvider) {
    return new WidgetModule_ProvidePlacementViewCallbackFactory(module, placementStateBagProvider);
  }

  /**
   * The module result goes through Preconditions.checkNotNullFromProvides, as the sibling factories do.
   */
  public static PlacementViewCallBack providePlacementViewCallback(WidgetModule instance,
      PlacementStateBag stateBag) {
    PlacementViewCallBack callBack = instance.providePlacementViewCallback(stateBag);
    Preconditions.checkNotNullFromProvides(callBack);
    return callBack;
  }
}
