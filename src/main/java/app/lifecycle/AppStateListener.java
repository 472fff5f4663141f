/*
 * Reacts to app state changes by posting work to the runtime's worker instead of running it on the
 * calling thread. Background stops the poller; foreground notifies and refreshes the controller,
 * then starts the poller unless settings disable polling.
 */
package app.lifecycle;

import app.core.AppRuntime;

public class AppStateListener {

    public void onBackground() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                AppRuntime runtime = AppRuntime.getInstance();
                runtime.getPoller().stop();
            }
        };
        AppRuntime.getInstance().getWorker().post(runnable);
    }

    public void onForeground() {
        Runnable runnable = new Runnable(){

            @Override
            public void run() {
                AppRuntime runtime = AppRuntime.getInstance();

                runtime.getController().onAppForeground();
                runtime.getController().refresh();
                if (!runtime.getSettings().isPollingDisabled()) {
                    runtime.getPoller().start();
                }
            }
        };

        AppRuntime.getInstance().getWorker().post(runnable);
    }

}
