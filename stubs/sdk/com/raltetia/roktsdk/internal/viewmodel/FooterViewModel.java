// Stand-in for the offers SDK's FooterViewModel (an ad service's client, not in this
// repository): the placement footer's view model. It keeps what it is given.
package com.raltetia.roktsdk.internal.viewmodel;

import com.raltetia.roktsdk.internal.util.NavigationManager;
import com.raltetia.roktsdk.internal.util.ViewErrorHandler;
import com.raltetia.roktsdk.internal.viewdata.FooterViewData;

public class FooterViewModel {

    public final FooterViewData footerViewData;
    public final NavigationManager navigationManager;
    public final ViewErrorHandler viewErrorHandler;

    public FooterViewModel(FooterViewData footerViewData, NavigationManager navigationManager, ViewErrorHandler viewErrorHandler) {
        this.footerViewData = footerViewData;
        this.navigationManager = navigationManager;
        this.viewErrorHandler = viewErrorHandler;
    }
}
