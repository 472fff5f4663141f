/*
 * Lazily created singleton that owns at most one AppStateHandler: start picks the simple handler
 * or the activity lifecycle tracker, and notifyForeground forwards to that handler, doing nothing
 * before start.
 */
package app.lifecycle;

import android.app.Application;

public class AppLifecycleMonitor {

    private static AppLifecycleMonitor instance;
    private AppStateHandler handler;

    public static AppLifecycleMonitor getInstance() {
        if (instance == null) {
            instance = new AppLifecycleMonitor();
        }
        return instance;
    }

    public void start(Application application, boolean useSimpleHandler, AppStateListener listener) {
        // A second start call keeps the first handler, even with different arguments.
        if (handler != null) {
            return;
        }

        if (useSimpleHandler) {
            handler = new SimpleAppStateHandler(listener);
        } else {
            handler = new ActivityLifecycleTracker(application, listener);
        }
    }

    public void notifyForeground() {
        if (handler == null) {
            return;
        }

        handler.onForeground();
    }
}
