/*
 * Tests how SessionPlugin creates a session against a local StandInServer and hands it to the web
 * app. Before each test, TestApp.prepare resets static state, a server is started and a PROD
 * environment is written with every URL pointing at it. Each test then starts MainActivity and
 * waits until the plugin's session call has run. Results are read from the plugin's static fields,
 * the requests the server recorded, a RecordingCallback, or the last javascript: URL the web view
 * loaded.
 */
package com.torbetia.moneytransferr3app.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.webkit.WebView;

import com.torbetia.moneytransferr3app.MainActivity;
import com.torbetia.moneytransferr3app.RecordingCallback;
import com.torbetia.moneytransferr3app.TestApp;
import com.torbetia.moneytransferr3app.application.AppPreferences;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.UUID;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SessionPluginTest {

    private StandInServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        TestApp.prepare();
        // Port 0 is used here rather than the launcher's fixed port. The environment below takes
        // the URL the server actually has.
        server = StandInServer.start(0);
        app = RuntimeEnvironment.getApplication();
        // Only a PROD entry is written, so every URL the session call uses leads to this server.
        TestApp.writeEnvironment(app, "{\"PROD\":" + TestApp.environment(server.url()) + "}");
    }

    @After
    public void tearDown() {
        // Closing the server after each test means the next setUp gets a new one with an empty
        // request list.
        server.close();
    }

    private static SessionPlugin startAppAndSession() throws InterruptedException {
        TestApp.startApp();
        // Session creation runs in the background. The flag also turns true when no request was
        // sent, as the no-network test shows.
        TestApp.idleUntil(() -> SessionPlugin.sessionCalled);
        return TestApp.plugin("SessionPlugin");
    }

    private static String lastJavascript() {
        // The javascript: calls the app makes into the page show up as the web view's last loaded
        // URL.
        return shadowOf((WebView) MainActivity.getWebView().getView()).getLastLoadedUrl();
    }

    @Test
    public void getSessionIdRepliesWithTheSessionTheServerMade() throws Exception {
        SessionPlugin plugin = startAppAndSession();
        RecordingCallback callback = new RecordingCallback();

        assertTrue(plugin.execute("getSessionID", new JSONArray(), callback));

        JSONObject session = new JSONObject(callback.message());
        // The first recorded request is the session creation, and its recorded response supplies
        // the ids the reply must match.
        StandInServer.Request request = server.requests.get(0);
        JSONObject security = new JSONObject(request.response).getJSONObject("security");
        assertEquals("/digital/CreateSession", request.path);
        assertEquals(1, session.getInt("sessionStatus"));
        assertEquals(security.getJSONObject("session").getString("id"), session.getString("sessionId"));
        assertEquals(security.getJSONObject("session").getString("encryptedSessionId"), session.getString("encryptedSessionId"));
        // IP_ADDR must be the address the server saw the request come from. The device id in the
        // request header must equal the one sent in the request body.
        assertEquals(request.clientAddress, session.getString("IP_ADDR"));
        assertEquals("stand-in", session.getString("dataCenter"));
        assertEquals(new JSONObject(request.body).getJSONObject("device").getString("id"),
                new JSONObject(session.getString("requestHeader")).getString("deviceId"));
    }

    @Test
    public void aDeviceWithoutAnAndroidIdSendsARandomDeviceId() throws Exception {
        // With ANDROID_ID cleared, the device id must be a random UUID. Parsing it with
        // UUID.fromString and formatting it back proves it is in canonical form.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        startAppAndSession();

        String id = new JSONObject(server.requests.get(0).body).getJSONObject("device").getString("id");
        assertEquals(id, UUID.fromString(id).toString());
    }

    @Test
    public void aListedCountryCreatesTheSessionOnTheCountryServiceUrl() throws Exception {
        // This country is expected to move the request to the digital-cs base URL and the
        // GwpCreateSession path, and to send the country code in the locale.
        AppPreferences.getInstance(app).setUserCountry("us");
        startAppAndSession();

        assertEquals("/digital-cs/GwpCreateSession", server.requests.get(0).path);
        assertEquals("us", new JSONObject(server.requests.get(0).body).getJSONObject("locale").getString("country_code"));
        assertEquals(1, SessionPlugin.sessionStatus);
    }

    @Test
    public void withoutNetworkTheStatusIsThreeAndTheWebAppStillHearsOfIt() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, no request reaches the server and the status must be 3.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SessionPlugin plugin = startAppAndSession();

        assertEquals(3, SessionPlugin.sessionStatus);
        assertTrue(server.requests.isEmpty());
        // Device ready must still pass status 3 to the page, even though no session exists.
        plugin.execute("setDeviceReadyStateInNative", new JSONArray(), new RecordingCallback());
        ShadowLooper.idleMainLooper();
        assertTrue(lastJavascript().contains("sessionCreationFinished(`{\"sessionStatus\":3"));
    }

    @Test
    public void aReplyWithoutSecurityOrAFailedCallGivesStatusTwo() throws Exception {
        // A 200 reply that lacks the security object must leave the id empty and set status 2.
        server.answer("/CreateSession", 200, "{\"ev_url\":\"x\"}");
        startAppAndSession();
        assertEquals(2, SessionPlugin.sessionStatus);
        assertEquals("", SessionPlugin.sessionId);

        // A 500 on the expiry call must also produce status 2, this time reported through the
        // callback.
        server.answer("/CreateSession", 500, "{}");
        RecordingCallback callback = new RecordingCallback();
        TestApp.<SessionPlugin>plugin("SessionPlugin").execute("sessionExpiryCall", new JSONArray(), callback);
        TestApp.idleUntil(() -> callback.last() != null);
        assertEquals(2, new JSONObject(callback.message()).getInt("sessionStatus"));
    }

    @Test
    public void deviceReadyHandsTheSessionAndPendingDeepLinksToTheWebAppOnce() throws Exception {
        // Deep links set before start are held back until device ready, so no javascript: URL is
        // loaded yet.
        MainActivity.appboyDeepLink = new JSONObject().put("screen", "offers");
        MainActivity.kochavaDeepLink = new JSONObject().put("campaign", "spring");
        SessionPlugin plugin = startAppAndSession();
        assertFalse(lastJavascript().startsWith("javascript:"));

        plugin.execute("setDeviceReadyStateInNative", new JSONArray(), new RecordingCallback());
        ShadowLooper.idleMainLooper();

        // The first device-ready call sets all three handled flags. The last script it runs is the
        // Kochava callback with the stored link.
        assertTrue(MainActivity.deepLinkHandled);
        assertTrue(MainActivity.intentHandled);
        assertTrue(MainActivity.sessionHandled);
        assertEquals("javascript:angular.element(document.body).scope().kochavaCallBack ({\"campaign\":\"spring\"} );",
                lastJavascript());

        // The second device-ready call must not deliver the deep links again. Its last script
        // hands the page the session with the current id.
        plugin.execute("setDeviceReadyStateInNative", new JSONArray(), new RecordingCallback());
        ShadowLooper.idleMainLooper();
        assertTrue(lastJavascript().contains("sessionCreationFinished(`{\"sessionStatus\":1,\"sessionId\":\""
                + SessionPlugin.sessionId + "\""));
    }

    @Test
    public void expiryMakesANewSessionAndClearingEmptiesTheId() throws Exception {
        SessionPlugin plugin = startAppAndSession();
        // An expiry call makes a second session on the server, so the id changes and the server
        // has recorded two requests.
        String first = SessionPlugin.sessionId;

        RecordingCallback callback = new RecordingCallback();
        assertTrue(plugin.execute("sessionExpiryCall", new JSONArray(), callback));
        TestApp.idleUntil(() -> callback.last() != null);
        String second = new JSONObject(callback.message()).getString("sessionId");
        assertNotEquals(first, second);
        assertEquals(2, server.requests.size());

        // clearSession empties the id before execute returns, so no wait is needed.
        assertTrue(plugin.execute("clearSession", new JSONArray(), new RecordingCallback()));
        assertEquals("", SessionPlugin.sessionId);
    }

    @Test
    public void anUnknownActionIsRefused() throws Exception {
        SessionPlugin plugin = startAppAndSession();
        RecordingCallback callback = new RecordingCallback();

        // An unknown action returns false and also answers the callback with ERROR and the text
        // Invalid action.
        assertFalse(plugin.execute("dropSession", new JSONArray(), callback));
        assertEquals(PluginResult.Status.ERROR.ordinal(), callback.last().getStatus());
        assertEquals("Invalid action", callback.message());
    }
}
