// Stand-in for the offers SDK's FooterViewModel's factory (an ad service's client, not in this
// repository): makes one on each get().
package com.raltetia.roktsdk.internal.viewmodel;

import com.raltetia.roktsdk.internal.util.NavigationManager;
import com.raltetia.roktsdk.internal.util.ViewErrorHandler;
import com.raltetia.roktsdk.internal.viewdata.FooterViewData;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class FooterViewModel_Factory implements Factory<FooterViewModel> {
    private final Provider<FooterViewData> footerViewDataProvider;
    private final Provider<NavigationManager> navigationManagerProvider;
    private final Provider<ViewErrorHandler> viewErrorHandlerProvider;

    private FooterViewModel_Factory(Provider<FooterViewData> footerViewDataProvider, Provider<NavigationManager> navigationManagerProvider, Provider<ViewErrorHandler> viewErrorHandlerProvider) {
        this.footerViewDataProvider = footerViewDataProvider;
        this.navigationManagerProvider = navigationManagerProvider;
        this.viewErrorHandlerProvider = viewErrorHandlerProvider;
    }

    public static FooterViewModel_Factory create(Provider<FooterViewData> footerViewDataProvider, Provider<NavigationManager> navigationManagerProvider, Provider<ViewErrorHandler> viewErrorHandlerProvider) {
        return new FooterViewModel_Factory(footerViewDataProvider, navigationManagerProvider, viewErrorHandlerProvider);
    }

    @Override
    public FooterViewModel get() {
        return new FooterViewModel(footerViewDataProvider.get(), navigationManagerProvider.get(), viewErrorHandlerProvider.get());
    }
}
