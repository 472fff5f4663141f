// Stand-in for the offers SDK's WidgetAnimator's factory (an ad service's client, not in this
// repository): makes one on each get().
package com.raltetia.roktsdk.internal.util;

import dagger.internal.Factory;

public final class WidgetAnimator_Factory implements Factory<WidgetAnimator> {
    private WidgetAnimator_Factory() {
    }

    public static WidgetAnimator_Factory create() {
        return new WidgetAnimator_Factory();
    }

    @Override
    public WidgetAnimator get() {
        return new WidgetAnimator();
    }
}
