package com.raltetia.roktsdk.internal.dagger.widget;

import com.raltetia.roktsdk.internal.widget.ApplicationStateRepository;
import com.raltetia.roktsdk.internal.widget.PlacementStateBag;

import j.c.b_2;
import j.c.d_2;

import l.a.a;

/**
 * Builds the placement state bag from the module and the application state repository.
 */
public final class WidgetModule_ProvideExecuteStateBagFactory implements b_2<PlacementStateBag> {
  private final WidgetModule module;

  private final a<ApplicationStateRepository> applicationStateRepositoryProvider;

  public WidgetModule_ProvideExecuteStateBagFactory(WidgetModule module,
      a<ApplicationStateRepository> applicationStateRepositoryProvider) {
    this.module = module;
    this.applicationStateRepositoryProvider = applicationStateRepositoryProvider;
  }

  @Override
  public PlacementStateBag get() {
    // The repository provider is read inside get(), not when the factory is created, so each call
    // may receive a fresh lookup.
    return provideExecuteStateBag(module, applicationStateRepositoryProvider.get());
  }

  public static WidgetModule_ProvideExecuteStateBagFactory create(WidgetModule module,
      a<ApplicationStateRepository> applicationStateRepositoryProvider) {
    return new WidgetModule_ProvideExecuteStateBagFactory(module, applicationStateRepositoryProvider);
  }

  /**
   * Static form for callers that already hold a repository. The module's result is passed to
   * d_2.e.
   */
  public static PlacementStateBag provideExecuteStateBag(WidgetModule instance,
      ApplicationStateRepository applicationStateRepository) {
    PlacementStateBag stateBag = instance.provideExecuteStateBag(applicationStateRepository);
    d_2.e(stateBag);
    return stateBag;
  }
}
