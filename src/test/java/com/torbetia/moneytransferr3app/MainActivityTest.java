/*
 * Checks app start-up under Robolectric. It expects the Application to configure each SDK from the
 * app's string resources, and MainActivity to run one bot check and load the bundled web page. It
 * also expects the environment file's entry for the stored host name to set the URLs in
 * AppPreferences. TestApp.prepare runs before each test and resets the static state a new process
 * would have, so the tests do not depend on their order.
 */
package com.torbetia.moneytransferr3app;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.adobe.marketing.mobile.MobileCore;
import com.adobe.marketing.mobile.MobilePrivacyStatus;
import com.akamai.botman.CYFMonitor;
import com.braze.Braze;
import com.mparticle.MParticle;
import com.torbetia.moneytransferr3app.application.AppPreferences;
import com.torbetia.moneytransferr3app.nz.R;
import com.welrovex.mobile.android.config.ConfigHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Without this reset, the AppPreferences instance and MainActivity's static flags left by the
     * previous test would carry over.
     */
    @Before
    public void setUp() throws Exception {
        TestApp.prepare();
    }

    /**
     * setup() takes the activity through create, start and resume. Draining the main looper
     * afterwards lets work posted during start-up finish before anything is asserted.
     */
    private MainActivity start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    @Test
    public void appStartsEverySdkAndLoadsTheWebApp() {
        Application app = RuntimeEnvironment.getApplication();
        // These values are checked before start() is called, so they come from the Application's
        // start and not from the activity.
        assertEquals(app.getString(R.string.welrovex_sub_key), ConfigHolder.getInstance().configuration.subscriberKey);
        assertEquals(MainActivity.class, Braze.getConfiguration().pushDeepLinkBackStackActivityClass);
        // Only the last five registered extensions are compared, so any registered before them do
        // not matter. These five must appear in exactly this order.
        assertEquals(Arrays.asList("Assurance", "UserProfile", "Identity", "Lifecycle", "Signal"),
                MobileCore.extensions.subList(MobileCore.extensions.size() - 5, MobileCore.extensions.size()));
        assertEquals(MobilePrivacyStatus.UNKNOWN, MobileCore.privacyStatus);
        assertEquals(app.getString(R.string.adobe_app_id_d), MobileCore.appId);
        assertEquals(MParticle.Environment.Development, MParticle.getInstance().getOptions().environment);

        // The count is read before and after start() rather than assumed to be zero, so a count
        // left by earlier work does not matter. The activity must add exactly one start.
        int botChecks = CYFMonitor.starts;
        MainActivity activity = start();

        assertEquals(botChecks + 1, CYFMonitor.starts);
        // The web view is the first child of the content frame, and the bundled index page must be
        // the last URL it loaded.
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/www/index.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void environmentOfTheChosenHostSetsTheUrls() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Two environments keyed by host name point at different ports, so the port in the
        // asserted URLs shows which entry was applied.
        TestApp.writeEnvironment(app, "{\"PROD\":" + TestApp.environment("http://localhost:1")
                + ",\"QA\":" + TestApp.environment("http://localhost:2") + "}");
        AppPreferences prefs = AppPreferences.getInstance(app);

        // The host name is stored before start(), so the activity sees it when it applies the
        // environment.
        prefs.setHostName("QA");
        start();
        assertEquals("http://localhost:2/digital", prefs.getUrlDigital());
        assertEquals("http://localhost:2/digital-cs", prefs.getUrlDigitalCS());
        assertEquals("http://localhost:2", prefs.getUrlWuDomain());

        // STAGE has no entry in the file, so the URLs are expected to come from the PROD entry,
        // which uses port 1.
        prefs.setHostName("STAGE");
        start();
        assertEquals("http://localhost:1/digital", prefs.getUrlDigital());
    }
}
