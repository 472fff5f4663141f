/*
 * Callbacks the monitor delivers: each activity resume and each switch between foreground and
 * background.
 */
package com.kochava.core.lifecycle;

import android.app.Activity;

public interface ForegroundListener {
    void onActivityResumed(Activity activity);

    void onForegroundChanged(boolean isInForeground);
}
