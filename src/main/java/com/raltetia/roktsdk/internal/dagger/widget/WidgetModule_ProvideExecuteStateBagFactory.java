/*
 * Builds the PlacementStateBag from a WidgetModule and the app-level ApplicationStateRepository.
 * get() pulls a repository from its provider on every call and hands it to the static
 * provideExecuteStateBag, so this factory keeps no instance of its own. DaggerWidgetComponent
 * wraps it in DoubleCheck so that one bag is built per component, and that bag then feeds the
 * widget data, placement view callback and event callback providers.
 */
package com.raltetia.roktsdk.internal.dagger.widget;

import com.raltetia.roktsdk.internal.widget.ApplicationStateRepository;
import com.raltetia.roktsdk.internal.widget.PlacementStateBag;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WidgetModule_ProvideExecuteStateBagFactory implements Factory<PlacementStateBag> {
  private final WidgetModule module;

  /**
   * Held unread until get() is called; construction and create only store it.
   */
  private final Provider<ApplicationStateRepository> applicationStateRepositoryProvider;

  public WidgetModule_ProvideExecuteStateBagFactory(WidgetModule module,
      Provider<ApplicationStateRepository> applicationStateRepositoryProvider) {
    this.module = module;
    this.applicationStateRepositoryProvider = applicationStateRepositoryProvider;
  }

  @Override
  public PlacementStateBag get() {
    // The repository is fetched at call time, so each get() works with whatever the repository
    // provider returns at that moment.
    return provideExecuteStateBag(module, applicationStateRepositoryProvider.get());
  }

  public static WidgetModule_ProvideExecuteStateBagFactory create(WidgetModule module,
      Provider<ApplicationStateRepository> applicationStateRepositoryProvider) {
    return new WidgetModule_ProvideExecuteStateBagFactory(module, applicationStateRepositoryProvider);
  }

  /**
   * Static form for callers that already hold a repository. The module's result is passed to
   * Preconditions.checkNotNullFromProvides.
   */
  public static PlacementStateBag provideExecuteStateBag(WidgetModule instance,
      ApplicationStateRepository applicationStateRepository) {
    PlacementStateBag stateBag = instance.provideExecuteStateBag(applicationStateRepository);
    Preconditions.checkNotNullFromProvides(stateBag);
    return stateBag;
  }
}
