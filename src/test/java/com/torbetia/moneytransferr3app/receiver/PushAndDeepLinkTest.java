/*
 * Checks how push messages and incoming links reach the app: WuFcmListenerService sorts each
 * remote message by its data keys into a local notification, the Braze service or the support
 * PushHandler, and MainActivity turns a link's query parameters into JavaScript callbacks in the
 * web page. A link that arrives while the page runs is sent at once, while one that starts the app
 * waits until the web app calls SessionPlugin's setDeviceReadyStateInNative. Each test gets a
 * freshly created service and a local server named as the PROD environment, which receives the
 * tracker's requests.
 */
package com.torbetia.moneytransferr3app.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.braze.models.inappmessage.IInAppMessage;
import com.braze.models.inappmessage.MessageButton;
import com.braze.push.BrazeFirebaseMessagingService;
import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.google.firebase.messaging.RemoteMessage;
import com.kochava.tracker.Tracker;
import com.torbetia.moneytransferr3app.MainActivity;
import com.torbetia.moneytransferr3app.RecordingCallback;
import com.torbetia.moneytransferr3app.TestApp;
import com.torbetia.moneytransferr3app.application.AppPreferences;
import com.torbetia.moneytransferr3app.plugins.SessionPlugin;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;

import app.push.PushHandler;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PushAndDeepLinkTest {

    private StandInServer server;
    private Context app;
    private WuFcmListenerService service;

    @Before
    public void setUp() throws Exception {
        TestApp.prepare();
        server = StandInServer.start(StandInServer.DEFAULT_PORT);
        app = RuntimeEnvironment.getApplication();
        TestApp.writeEnvironment(app, "{\"PROD\":" + TestApp.environment(server.url()) + "}");
        service = Robolectric.buildService(WuFcmListenerService.class).create().get();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Callbacks reach the page as javascript: URLs, so the last loaded URL is the last callback
     * sent.
     */
    private static String lastJavascript() {
        return shadowOf((WebView) MainActivity.getWebView().getView()).getLastLoadedUrl();
    }

    /** Starts the app with the intent and hands the web app its session, as its page does when ready. */
    private static void startAndCompleteSession(Intent intent) throws Exception {
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        // sessionCalled shows the page has asked for its session; only after that is the ready
        // state reported, which releases a link held since launch.
        TestApp.idleUntil(() -> SessionPlugin.sessionCalled);
        SessionPlugin plugin = TestApp.plugin("SessionPlugin");
        plugin.execute("setDeviceReadyStateInNative", new JSONArray(), new RecordingCallback());
        ShadowLooper.idleMainLooper();
    }

    private Intent link(String uri) {
        return new Intent(app, MainActivity.class).setData(Uri.parse(uri));
    }

    @Test
    public void aTrackerPushShowsANotificationThatOpensTheAppWithItsLink() {
        // The kochava key marks a tracker push: it is posted as notification 0 with the given
        // title, and tapping it opens MainActivity with the link as data and the kochava JSON as
        // an extra.
        service.onMessageReceived(new RemoteMessage("sender-1", Map.of("kochava", "{\"id\":\"m-1\"}", "title", "Rates",
                "message", "Better rates today", "link", "wu://offers?kochavaurl=1")));

        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Rates", shadowOf(notification).getContentTitle().toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(Uri.parse("wu://offers?kochavaurl=1"), tap.getData());
        assertEquals("{\"id\":\"m-1\"}", tap.getStringExtra("kochava"));
    }

    @Test
    public void brazeAndSupportPushesGoToTheirSdks() {
        int braze = BrazeFirebaseMessagingService.handled.size();
        int support = PushHandler.pushes.size();

        // _ab routes to the Braze service and origin helpshift to the support handler; Braze gets
        // exactly one message, and neither push posts a notification of the app's own.
        service.onMessageReceived(new RemoteMessage("sender-1", Map.of("_ab", "true", "a", "offer")));
        service.onMessageReceived(new RemoteMessage("sender-1", Map.of("origin", "helpshift", "issue_id", "7")));

        assertEquals("offer", BrazeFirebaseMessagingService.handled.get(braze).get("a"));
        assertEquals("7", PushHandler.pushes.get(support).get("issue_id"));
        assertEquals(braze + 1, BrazeFirebaseMessagingService.handled.size());
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0));
    }

    @Test
    public void aNewTokenReachesTheTrackerOnceItHasStarted() throws Exception {
        // Clearing the tracker's private controller field makes it look not yet started, so a new
        // token must be held rather than sent.
        Field controller = Tracker.class.getDeclaredField("controller");
        controller.setAccessible(true);
        controller.set(Tracker.getInstance(), null);

        service.onNewToken("fcm-token-1");
        // The short sleep gives any send time to happen before checking that none reached the
        // server.
        Thread.sleep(300);
        assertNull(server.last("/track/push_token_add"));

        // Restarting the application starts the tracker, after which the held token goes out in a
        // push_token_add request.
        TestApp.restartApplication();
        TestApp.idleUntil(() -> server.last("/track/push_token_add") != null);
        assertTrue(server.last("/track/push_token_add").body.contains("\"push_token\":\"fcm-token-1\""));
    }

    @Test
    public void linksReachTheWebAppAtOnceWhenItRuns() throws Exception {
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup();

        // The page runs the javascript: URL percent-decoded, so it must decode to the link's values.
        activity.newIntent(link("wu://open?appboyurl=1&offer=50%25off"));
        // Query parameters become a JSON object in the order given; appboyurl selects
        // appBoyCallBack, kochavaurl selects kochavaCallBack, and 50%25off decodes to 50%off.
        assertEquals("javascript:angular.element(document.body).scope().appBoyCallBack({\"appboyurl\":\"1\",\"offer\":\"50%off\"} );",
                Uri.decode(lastJavascript()));

        activity.newIntent(link("wu://open?kochavaurl=1&campaign=autumn%25"));
        assertEquals("javascript:angular.element(document.body).scope().kochavaCallBack({\"kochavaurl\":\"1\",\"campaign\":\"autumn%\"} );",
                Uri.decode(lastJavascript()));
    }

    @Test
    public void aLinkFromOutsideOpensTheAppAndWaitsForTheSession() throws Exception {
        // The browsable VIEW intent for this scheme must resolve to MainActivity through the
        // manifest, so the package manager is asked rather than the class being named.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("moneytransfer://promo?kochavaurl=1&promo=FF%25RI"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        ActivityInfo opens = app.getPackageManager().resolveActivity(view, 0).activityInfo;
        assertEquals(MainActivity.class.getName(), opens.name);

        startAndCompleteSession(view.setClassName(app, opens.name));

        // intentHandled must be set once the session completes, and the held link's promo value
        // keeps its percent sign after decoding.
        assertTrue(MainActivity.intentHandled);
        assertTrue(Uri.decode(lastJavascript()).contains("kochavaCallBack({\"kochavaurl\":\"1\",\"promo\":\"FF%RI\"}"));
    }

    @Test
    public void aBranchLinkGoesThroughBranchToTheWebApp() throws Exception {
        // With Branch enabled, an app.link URL is handled through Branch; its encoded src value
        // sendmoney?token=t-1 is split into the link flow sendmoney and the link token t-1.
        AppPreferences.getInstance(app).setBranchIoEnabled(true);

        startAndCompleteSession(link("https://moneytransfer.app.link/x?src=sendmoney%3Ftoken%3Dt-1"));
        ShadowLooper.idleMainLooper();

        assertTrue(lastJavascript().startsWith("javascript:angular.element(document.body).scope().branchIOCallBack("));
        assertTrue(lastJavascript().contains("\"src\":\"sendmoney\""));
        assertEquals("sendmoney", AppPreferences.getInstance(app).getLinkFlow());
        assertEquals("t-1", AppPreferences.getInstance(app).getLinkToken());
    }

    /**
     * A minimal in-app message with fixed text and the given extras, enough for the manager to
     * decide how to route it.
     */
    private static IInAppMessage message(Map<String, String> extras) {
        return new IInAppMessage() {
            public String getMessage() {
                return "Spring offer";
            }

            public Map<String, String> getExtras() {
                return extras;
            }

            public void setAnimateOut(boolean animateOut) {
            }
        };
    }

    @Test
    public void inAppMessagesAreHandedToTheWebAppOrDisplayedAndTheirButtonsRunDeepLinks() throws Exception {
        TestApp.startApp();
        BrazeInAppMessageManager manager = BrazeInAppMessageManager.getInstance();

        // The custom_ui extra sends the message to the page through appboyInAppMessageCallBack
        // with its text, and nothing is displayed natively.
        manager.addInAppMessage(message(Map.of("custom_ui", "custom", "offer", "spring")));
        ShadowLooper.idleMainLooper();
        assertTrue(lastJavascript().contains("appboyInAppMessageCallBack("));
        assertTrue(lastJavascript().contains("\"message\":\"Spring offer\""));
        assertNull(manager.getDisplayedInAppMessage());

        // Without extras the message is displayed; a button whose URI carries appboyurl then sends
        // appBoyCallBack to the page and closes the message.
        IInAppMessage plain = message(Map.of());
        manager.addInAppMessage(plain);
        assertSame(plain, manager.getDisplayedInAppMessage());

        assertTrue(manager.clickButton(new MessageButton(Uri.parse("wu://open?appboyurl=1&offer=summer"))));
        assertTrue(lastJavascript().contains("appBoyCallBack({\"appboyurl\":\"1\",\"offer\":\"summer\"}"));
        assertNull(manager.getDisplayedInAppMessage());
    }
}
