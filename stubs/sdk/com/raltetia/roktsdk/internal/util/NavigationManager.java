// Stand-in for the offers SDK's NavigationManager (an ad service's client, not in this
// repository): opens links and closes the placement of an execution. It keeps what it is given.
package com.raltetia.roktsdk.internal.util;

import android.app.Activity;

public class NavigationManager {

    public final Activity activity;
    public final Logger logger;
    public final String executeId;

    public NavigationManager(Activity activity, Logger logger, String executeId) {
        this.activity = activity;
        this.logger = logger;
        this.executeId = executeId;
    }
}
