// Stand-in for the Branch deep-link SDK's Application base class (the SDK is not served here).
// It only records that the SDK was started with the application.
package io.branch.referral;

import android.app.Application;

public class BranchApp extends Application {

    public static boolean started;

    @Override
    public void onCreate() {
        super.onCreate();
        started = true;
    }
}
