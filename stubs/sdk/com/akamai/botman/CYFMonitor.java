// Stand-in for the bot-detection SDK's entry point (the SDK is not served here): initialize
// starts it; it counts the calls.
package com.akamai.botman;

import android.app.Application;

public class CYFMonitor {

    public static int starts;

    public static void initialize(Application application) {
        starts++;
    }
}
