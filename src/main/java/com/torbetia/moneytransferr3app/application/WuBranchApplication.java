/*
 * Starts the app's third-party SDKs as the process begins. MultiDex is installed when the base
 * context is attached, then onCreate sets up FraudForceManager, Braze, the Adobe MobileCore
 * extensions, mParticle and the Kochava Tracker in that order, all inside one try. Two activity
 * lifecycle listeners are registered: one hands events to Braze, and the other calls
 * CYFMonitor.initialize each time an activity is created. Build resources pick the keys and
 * environments, with the wutarget string choosing the Adobe app id and the mparticle_environment
 * string choosing the mParticle environment.
 */
package com.torbetia.moneytransferr3app.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.adobe.marketing.mobile.Assurance;
import com.adobe.marketing.mobile.Identity;
import com.adobe.marketing.mobile.Lifecycle;
import com.adobe.marketing.mobile.LoggingMode;
import com.adobe.marketing.mobile.MobileCore;
import com.adobe.marketing.mobile.MobilePrivacyStatus;
import com.adobe.marketing.mobile.Signal;
import com.adobe.marketing.mobile.UserProfile;
import com.akamai.botman.CYFMonitor;
import com.braze.Braze;
import com.braze.BrazeActivityLifecycleCallbackListener;
import com.braze.configuration.BrazeConfig;
import com.kochava.tracker.Tracker;
import com.welrovex.mobile.android.FraudForceConfiguration;
import com.welrovex.mobile.android.FraudForceManager;
import com.mparticle.MParticle;
import com.mparticle.MParticleOptions;
import com.torbetia.moneytransferr3app.MainActivity;
import com.torbetia.moneytransferr3app.nz.R;
import com.torbetia.moneytransferr3app.v.AppHelper;
import com.torbetia.moneytransferr3app.v.AppLog;

import io.branch.referral.BranchApp;

public class WuBranchApplication extends BranchApp {

    /**
     * Called from the lifecycle listener each time an activity is created, not once per process.
     */
    private void initializeAkamaiSdk() {
        CYFMonitor.initialize(this);
    }

    /**
     * The state argument passed in from MobileCore.start is not read. A wutarget of "prod" in any
     * letter case selects adobe_app_id_p; any other value selects adobe_app_id_d.
     */
    private void configureAdobeAppId(Object state) {
        if (getResources().getString(R.string.wutarget).equalsIgnoreCase("prod"))
            MobileCore.configureWithAppID(getResources().getString(R.string.adobe_app_id_p));
        else
            MobileCore.configureWithAppID(getResources().getString(R.string.adobe_app_id_d));
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after the base context is attached, before onCreate, so classes in
        // secondary dex files can load during SDK setup.
        androidx.multidex.MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        // BranchApp's own onCreate runs here, before any of the setup below.
        super.onCreate();
        AppHelper.logLaunchTime("App Launch");

        // One try covers every SDK, so an exception from an early step skips all later ones.
        // Welrovex failing would leave Braze, Adobe and mParticle unset.
        try {

            //Welrovex
            FraudForceConfiguration config = new FraudForceConfiguration.Builder()
                    .subscriberKey(getString(R.string.welrovex_sub_key))
                    .enableNetworkCalls(true)
                    .build();

            FraudForceManager.getInstance().initialize(config, getApplicationContext());
            AppLog.logInfo("Initialize Welrovex blackbox data =");

            // Lets Braze open push deep links itself and places MainActivity on the back stack
            // beneath the opened screen.
            BrazeConfig.Builder brazeConfigBuilder = new BrazeConfig.Builder();
            brazeConfigBuilder.setDefaultNotificationChannelName(getResources().getString(R.string.notification_appboy_channel_name));
            brazeConfigBuilder.setPushDeepLinkBackStackActivityEnabled(true);
            brazeConfigBuilder.setPushDeepLinkBackStackActivityClass(MainActivity.class);
            brazeConfigBuilder.setHandlePushDeepLinksAutomatically(true);
            Braze.configure(this, brazeConfigBuilder.build());

            // Hands every activity lifecycle event to Braze.
            registerActivityLifecycleCallbacks(new BrazeActivityLifecycleCallbackListener());

            // Only onActivityCreated does any work; the other callbacks are empty.
            registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    AppLog.logDebug("Akamai--> initializeAkamaiSDK");
                    // Runs for every created activity, so CYFMonitor.initialize is called again
                    // each time, not only at launch.
                    initializeAkamaiSdk();
                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });

            MobileCore.setApplication(this);
            // The DEBUG log level is set in every build; wutarget changes only the app id.
            MobileCore.setLogLevel(LoggingMode.DEBUG);
            Assurance.registerExtension();
            UserProfile.registerExtension();
            Identity.registerExtension();
            Lifecycle.registerExtension();
            Signal.registerExtension();
            // Privacy status starts as UNKNOWN, and nothing in this class changes it.
            MobileCore.setPrivacyStatus(MobilePrivacyStatus.UNKNOWN);
            // The extensions are registered above, before start; the start callback then sets the
            // app id through configureAdobeAppId.
            MobileCore.start(state -> configureAdobeAppId(state));

            //init mparticle
            if(!this.getPackageName().equalsIgnoreCase("com.torbetia.moneytransferr3app.ru")) {
                MParticleOptions.Builder optionsBuilder = MParticleOptions.builder(this);
                optionsBuilder.credentials(getResources().getString(R.string.mparticle_key),
                        getResources().getString(R.string.mparticle_secret));

                // "DEV" in any letter case selects Development; any other value, including an
                // empty one, selects Production.
                if (getResources().getString(R.string.mparticle_environment).equalsIgnoreCase("DEV")) {
                    optionsBuilder.environment(MParticle.Environment.Development);
                } else {
                    optionsBuilder.environment(MParticle.Environment.Production);
                }
                MParticle.start(optionsBuilder.build());
            }

            //init tracker
            Tracker.getInstance().start(this, getString(R.string.kochava_app_guid), getString(R.string.kochava_init_url));
        } catch (Exception ex) {
            // The exception is only printed and the app keeps running; SDKs started before the
            // failure stay started, and the rest stay off for this process.
            ex.printStackTrace();
        }
    }

}
