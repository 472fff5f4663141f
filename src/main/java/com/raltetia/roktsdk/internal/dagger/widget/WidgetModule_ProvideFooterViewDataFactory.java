package com.raltetia.roktsdk.internal.dagger.widget;

import com.raltetia.roktsdk.internal.viewdata.FooterViewData;
import com.raltetia.roktsdk.internal.viewdata.PlacementViewData;

import j.c.b_2;
import j.c.d_2;

import l.a.a;

/**
 * Derives footer view data from the placement view data through the module.
 */
public final class WidgetModule_ProvideFooterViewDataFactory implements b_2<FooterViewData> {
  private final WidgetModule module;

  private final a<PlacementViewData> placementViewDataProvider;

  public WidgetModule_ProvideFooterViewDataFactory(WidgetModule module,
      a<PlacementViewData> placementViewDataProvider) {
    this.module = module;
    this.placementViewDataProvider = placementViewDataProvider;
  }

  @Override
  public FooterViewData get() {
    // The placement data provider is resolved on each call, so the footer data follows whatever
    // that provider returns at that moment.
    return provideFooterViewData(module, placementViewDataProvider.get());
  }

  public static WidgetModule_ProvideFooterViewDataFactory create(WidgetModule module,
      a<PlacementViewData> placementViewDataProvider) {
    return new WidgetModule_ProvideFooterViewDataFactory(module, placementViewDataProvider);
  }

  /**
   * The module result is passed to d_2.e before it is returned.
   */
  public static FooterViewData provideFooterViewData(WidgetModule instance,
      PlacementViewData placementViewData) {
    FooterViewData footerViewData = instance.provideFooterViewData(placementViewData);
    d_2.e(footerViewData);
    return footerViewData;
  }
}
