/*
 * A ViewGroup subclass built with a null Context, whose attachActivity and onLayout calls throw
 * instead of doing any work.
 */
package com.torbetia.moneytransferr3app.view;

import android.app.Activity;
import android.view.ViewGroup;

public class ActivityLayout extends ViewGroup {
    protected ActivityLayout() {
        super(null);
    }

    public void attachActivity(Activity activity) {
        throw null;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        throw new AbstractMethodError();
    }
}
