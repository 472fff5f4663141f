/*
 * Dagger factory for PlacementViewData: each get pulls a PlacementStateBag from its provider,
 * passes it to the module's provideWidgetData and rejects a null result.
 */
package com.raltetia.roktsdk.internal.dagger.widget;

import com.raltetia.roktsdk.internal.viewdata.PlacementViewData;
import com.raltetia.roktsdk.internal.widget.PlacementStateBag;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Derives the placement view data from the execution's state bag through the module.
 */
public final class WidgetModule_ProvideWidgetDataFactory implements Factory<PlacementViewData> {
  private final WidgetModule module;

  private final Provider<PlacementStateBag> placementStateBagProvider;

  public WidgetModule_ProvideWidgetDataFactory(WidgetModule module,
      Provider<PlacementStateBag> placementStateBagProvider) {
    this.module = module;
    this.placementStateBagProvider = placementStateBagProvider;
  }

  @Override
  public PlacementViewData get() {
    // The state bag is requested anew on every call, and this class keeps no result of its own
    // between calls.
    return provideWidgetData(module, placementStateBagProvider.get());
  }

  public static WidgetModule_ProvideWidgetDataFactory create(WidgetModule module,
      Provider<PlacementStateBag> placementStateBagProvider) {
    return new WidgetModule_ProvideWidgetDataFactory(module, placementStateBagProvider);
  }

  /**
   * Static, so the view data can be built from a module and a state bag without a factory
   * instance.
   */
  public static PlacementViewData provideWidgetData(WidgetModule instance,
      PlacementStateBag placementStateBag) {
    PlacementViewData placementViewData = instance.provideWidgetData(placementStateBag);
    // Throws a NullPointerException if the module returns null, so callers never receive a null
    // PlacementViewData.
    Preconditions.checkNotNullFromProvides(placementViewData);
    return placementViewData;
  }
}
