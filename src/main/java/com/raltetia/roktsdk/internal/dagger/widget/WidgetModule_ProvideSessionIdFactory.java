/*
 * Derives the session id string from the PlacementViewData through the module. get() fetches the
 * placement data from its provider and calls the static provideSessionId. In DaggerWidgetComponent
 * the result is cached and shared by the view error handler, the widget event handler and
 * LinkViewModel.
 */
package com.raltetia.roktsdk.internal.dagger.widget;

import com.raltetia.roktsdk.internal.viewdata.PlacementViewData;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WidgetModule_ProvideSessionIdFactory implements Factory<String> {
  private final WidgetModule module;

  private final Provider<PlacementViewData> placementViewDataProvider;

  public WidgetModule_ProvideSessionIdFactory(WidgetModule module,
      Provider<PlacementViewData> placementViewDataProvider) {
    this.module = module;
    this.placementViewDataProvider = placementViewDataProvider;
  }

  @Override
  public String get() {
    // The placement data is requested on every get(), and this factory itself stores no id.
    return provideSessionId(module, placementViewDataProvider.get());
  }

  public static WidgetModule_ProvideSessionIdFactory create(WidgetModule module,
      Provider<PlacementViewData> placementViewDataProvider) {
    return new WidgetModule_ProvideSessionIdFactory(module, placementViewDataProvider);
  }

  public static String provideSessionId(WidgetModule instance, PlacementViewData placementViewData) {
    // The id goes through Preconditions.checkNotNullFromProvides before it is returned.
    String sessionId = instance.provideSessionId(placementViewData);
    Preconditions.checkNotNullFromProvides(sessionId);
    return sessionId;
  }
}
