/*
 * Obtains the Rokt.RoktEventCallback for a placement from the module, using the PlacementStateBag.
 * get() pulls the bag from its provider on each call and passes it to the static
 * provideRoktEventCallback. DaggerWidgetComponent wraps this factory in DoubleCheck, so the
 * callback is resolved once per component.
 */
package com.raltetia.roktsdk.internal.dagger.widget;

import com.raltetia.roktsdk.Rokt;
import com.raltetia.roktsdk.internal.widget.PlacementStateBag;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WidgetModule_ProvideRoktEventCallbackFactory implements Factory<Rokt.RoktEventCallback> {
  private final WidgetModule module;

  private final Provider<PlacementStateBag> placementStateBagProvider;

  public WidgetModule_ProvideRoktEventCallbackFactory(WidgetModule module,
      Provider<PlacementStateBag> placementStateBagProvider) {
    this.module = module;
    this.placementStateBagProvider = placementStateBagProvider;
  }

  @Override
  public Rokt.RoktEventCallback get() {
    // The bag comes from the provider on each call, and this factory keeps no result between
    // calls.
    return provideRoktEventCallback(module, placementStateBagProvider.get());
  }

  public static WidgetModule_ProvideRoktEventCallbackFactory create(WidgetModule module,
      Provider<PlacementStateBag> placementStateBagProvider) {
    return new WidgetModule_ProvideRoktEventCallbackFactory(module, placementStateBagProvider);
  }

  /**
   * Unlike the sibling factories, the module result is returned without passing through Preconditions.
   */
  public static Rokt.RoktEventCallback provideRoktEventCallback(WidgetModule instance,
      PlacementStateBag stateBag) {
    return instance.provideRoktEventCallback(stateBag);
  }
}
