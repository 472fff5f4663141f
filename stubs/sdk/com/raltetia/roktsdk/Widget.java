// Stand-in for the offers SDK's embedded placement view (an ad service's client, not in this
// repository): keeps what the widget graph injects.
package com.raltetia.roktsdk;

import com.raltetia.roktsdk.internal.util.WidgetAnimator;
import com.raltetia.roktsdk.internal.viewmodel.RoktWidgetViewModel;

public class Widget {

    public RoktWidgetViewModel roktWidgetViewModel;
    public WidgetAnimator widgetAnimator;
}
