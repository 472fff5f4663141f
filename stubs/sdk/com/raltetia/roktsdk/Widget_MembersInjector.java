// Stand-in for the offers SDK's placement view injector (an ad service's client, not in this
// repository).
package com.raltetia.roktsdk;

import com.raltetia.roktsdk.internal.util.WidgetAnimator;
import com.raltetia.roktsdk.internal.viewmodel.RoktWidgetViewModel;

public final class Widget_MembersInjector {

    public static void injectRoktWidgetViewModel(Widget instance, RoktWidgetViewModel viewModel) {
        instance.roktWidgetViewModel = viewModel;
    }

    public static void injectWidgetAnimator(Widget instance, WidgetAnimator widgetAnimator) {
        instance.widgetAnimator = widgetAnimator;
    }
}
