// Stand-in for the offers SDK's overlay screen injector (an ad service's client, not in this
// repository).
package com.raltetia.roktsdk.internal.overlay;

import com.raltetia.roktsdk.internal.util.WidgetAnimator;
import com.raltetia.roktsdk.internal.viewmodel.RoktWidgetViewModel;

public final class OverlayActivity_MembersInjector {

    public static void injectRoktWidgetViewModel(OverlayActivity instance, RoktWidgetViewModel viewModel) {
        instance.roktWidgetViewModel = viewModel;
    }

    public static void injectWidgetAnimator(OverlayActivity instance, WidgetAnimator widgetAnimator) {
        instance.widgetAnimator = widgetAnimator;
    }
}
