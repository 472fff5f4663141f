package com.torbetia.moneytransferr3app.v;

/**
 * Static helpers shared by the app's screens, plugins and services.
 */
public final class AppHelper {

    private AppHelper() {
    }

    /**
     * Logs the moment a launch step happens, in milliseconds since the epoch.
     */
    public static void logLaunchTime(String event) {
        AppLog.logInfo(event + " at " + System.currentTimeMillis());
    }
}
