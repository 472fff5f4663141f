package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.torbetia.moneytransferr3app.TestApp;
import com.torbetia.moneytransferr3app.application.AppPreferences;
import com.torbetia.moneytransferr3app.nz.R;
import com.torbetia.moneytransferr3app.v.HelpshiftLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.lifecycle.AppLifecycleMonitor;
import app.lifecycle.SimpleAppStateHandler;
import com.helpshift.Helpshift;
import com.helpshift.SupportScreen;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SupportSdkTest {

    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestApp.prepare();
        app = RuntimeEnvironment.getApplication();
        // Started with port 0; the tests reach the server only through server.url(), never through
        // a fixed port.
        server = StandInServer.start(0);
        // Sets each class's private static "instance" field to null, so a singleton built in an
        // earlier test does not carry over into this one.
        for (Class<?> single : new Class<?>[]{AppRuntime.class, AppLifecycleMonitor.class}) {
            Field instance = single.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Reads the private handler field of the current AppLifecycleMonitor singleton, so a test can
     * check which lifecycle handler the install chose.
     */
    private static Object handler() throws ReflectiveOperationException {
        Field handler = AppLifecycleMonitor.class.getDeclaredField("handler");
        handler.setAccessible(true);
        return handler.get(AppLifecycleMonitor.getInstance());
    }

    @Test
    public void theAppsStartInstallsTheSupportSdkWithManualTracking() throws Exception {
        // After startApp, the SDK's app id must equal the string resource, the runtime must exist,
        // and the lifecycle handler must be the SimpleAppStateHandler of the manual-tracking path.
        TestApp.startApp();

        assertEquals(app.getString(R.string.helpshift_app_id), Helpshift.appId);
        assertNotNull(AppRuntime.getInstance());
        assertTrue(handler() instanceof SimpleAppStateHandler);
        // idleUntil keeps running the app until the controller reports a positive foreground time.
        TestApp.idleUntil(() -> AppRuntime.getInstance().getController().getForegroundAt() > 0);
    }

    @Test
    public void anActivityInTheForegroundPollsTheSupportServiceUntilItGoesToTheBackground() throws Exception {
        // The process before any of its activities shows.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), Process.myPid(), null);
        // The process is registered as cached, so the SDK starts without seeing the app in the
        // foreground; only the activity set up below should bring it there.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
        Map<String, Object> config = new HashMap<>();
        // With manualLifecycleTracking set to false, the SDK follows the activity lifecycle
        // itself, unlike the path through TestApp.startApp in the first test.
        config.put("manualLifecycleTracking", false);
        Helpshift.install(app, "app-7", server.url(), config);
        server.unreadSupportMessages.put("app-7", 2);
        Poller poller = AppRuntime.getInstance().getPoller();

        // setup() takes the activity through create, start and resume, and the test expects this
        // to start the poller.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        TestApp.idleUntil(() -> poller.getUnreadCount() == 2);
        // The first request fetches the support config with the app id as a query parameter; the
        // second request carries the same id as a bearer token.
        assertEquals("/support/config", server.requests.get(0).path);
        assertEquals("app_id=app-7", server.requests.get(0).query);
        assertEquals("Bearer app-7", server.requests.get(1).headers.getFirst("Authorization"));
        assertTrue(poller.isRunning());

        // Pausing and stopping the only activity sends the app to the background, and the poller
        // must then stop.
        activity.pause().stop();
        TestApp.idleUntil(() -> !poller.isRunning());
    }

    @Test
    public void supportScreensOpenWithTheUsersLanguageAndCountry() {
        // With country HK and language zh_HK, the test expects the language tag zh-Hant and the
        // country passed as a custom issue field in the screen's config extra.
        AppPreferences prefs = AppPreferences.getInstance(app);
        prefs.setUserCountry("HK");
        prefs.setUserLanguage("zh_HK");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The launcher starts SupportScreen, passing the screen kind "FAQ section" and the section
        // id "42" as extras.
        HelpshiftLauncher.openFaqSection(activity, "42");

        Intent screen = shadowOf(activity).getNextStartedActivity();
        assertEquals(SupportScreen.class.getName(), screen.getComponent().getClassName());
        assertEquals("FAQ section", screen.getStringExtra(SupportScreen.SCREEN));
        assertEquals("42", screen.getStringExtra(SupportScreen.ID));
        assertEquals("zh-Hant", Helpshift.language);
        assertEquals("{customIssueFields={User Country Code=HK}}", screen.getSerializableExtra(SupportScreen.CONFIG).toString());

        // Only the country changes, to TW, and the expected tag becomes zh-Hans, so the launcher
        // picks the script from the country as well as from the language.
        prefs.setUserCountry("TW");
        HelpshiftLauncher.openConversation(activity);
        assertEquals("zh-Hans", Helpshift.language);
    }
}
