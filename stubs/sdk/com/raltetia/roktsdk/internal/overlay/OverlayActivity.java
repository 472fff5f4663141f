// Stand-in for the offers SDK's overlay screen (an ad service's client, not in this repository):
// keeps what the widget graph injects.
package com.raltetia.roktsdk.internal.overlay;

import android.app.Activity;

import com.raltetia.roktsdk.internal.util.WidgetAnimator;
import com.raltetia.roktsdk.internal.viewmodel.RoktWidgetViewModel;

public class OverlayActivity extends Activity {

    public RoktWidgetViewModel roktWidgetViewModel;
    public WidgetAnimator widgetAnimator;
}
