/*
 * Tests the tracker as the app starts it through TestApp.restartApplication, against a
 * StandInServer on its fixed default port. The received helper parses each recorded body as JSON
 * and keeps only payloads carrying this app's id, so traffic sent under other ids is ignored. The
 * event helper waits until a named event arrives and returns it. The tests cover the install after
 * remote config, event names and data on the wire, a push token sent only once, a tapped push
 * reported as opened, and a disabled SDK sending nothing.
 */
package com.kochava.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.kochava.tracker.engagement.Engagement;
import com.kochava.tracker.events.Events;
import android.content.Intent;

import com.torbetia.moneytransferr3app.MainActivity;
import com.torbetia.moneytransferr3app.TestApp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

import stubs.server.StandInServer;

/** The tracker as the app starts it, against the stand-in collection server. */
@RunWith(RobolectricTestRunner.class)
public class TrackerTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The app is prepared before the server binds its fixed DEFAULT_PORT, unlike the jobs
        // tests, which use a free port.
        TestApp.prepare();
        server = StandInServer.start(StandInServer.DEFAULT_PORT);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** The payloads of this app's tracker that reached the path. */
    private List<JSONObject> received(String path) {
        // A body that is not JSON fails the test through json instead of being skipped.
        return server.requests.stream().filter(r -> r.path.equals(path)).map(r -> json(r.body))
                .filter(p -> p.optString("kochava_app_id").equals("komoney-transfer-app-guid")).collect(Collectors.toList());
    }

    private static JSONObject json(String body) {
        try {
            return new JSONObject(body);
        } catch (org.json.JSONException e) {
            // Wraps the checked exception in an AssertionError so json can be called inside stream
            // lambdas.
            throw new AssertionError(e);
        }
    }

    private JSONObject event(String name) throws InterruptedException {
        // Waits until the named event is present, then searches the received list again to return
        // the first matching payload.
        TestApp.idleUntil(() -> received("/track/event").stream().anyMatch(p -> p.optJSONObject("data").optString("event_name").equals(name)));
        return received("/track/event").stream().filter(p -> p.optJSONObject("data").optString("event_name").equals(name)).findFirst().get();
    }

    @Test
    public void theAppStartsTheTrackerWhichFetchesRemoteConfigAndSendsTheInstall() throws Exception {
        TestApp.restartApplication();

        assertTrue(Tracker.getInstance().isStarted());
        TestApp.idleUntil(() -> !received("/track/install").isEmpty());
        JSONObject install = received("/track/install").get(0);
        assertEquals("install", install.getString("action"));
        assertEquals("init-komoney-transfer-app-guid", install.getString("init_token"));
        // Only the KA prefix is checked, as the rest of the device id varies.
        assertTrue(install.getString("kochava_device_id").startsWith("KA"));
    }

    @Test
    public void eventsGoOnTheWireWithTheirNameAndData() throws Exception {
        TestApp.restartApplication();

        Events.getInstance().send("Send Money", "{\"amount\":25}");
        // One send passes the data as a JSON string and the other as a JSONObject; both are
        // expected back under event_data.
        Events.getInstance().send("_Deeplink", new JSONObject().put("uri", "app://offers"));

        assertEquals(25, event("Send Money").getJSONObject("data").getJSONObject("event_data").getInt("amount"));
        assertEquals("app://offers", event("_Deeplink").getJSONObject("data").getJSONObject("event_data").getString("uri"));
    }

    @Test
    public void aPushTokenIsSentOnceAndNotAgainForTheSameToken() throws Exception {
        TestApp.restartApplication();

        Engagement.getInstance().registerPushToken("push-token-1");
        TestApp.idleUntil(() -> !received("/track/push_token_add").isEmpty());
        Engagement.getInstance().registerPushToken("push-token-1");
        // Sending an event and waiting for it gives the repeated token registration time to be
        // processed before the count below.
        Events.getInstance().send("After Token", (String) null);
        event("After Token");
        Thread.sleep(500);

        List<JSONObject> tokens = received("/track/push_token_add");
        assertEquals(1, tokens.size());
        assertEquals("push-token-1", tokens.get(0).getJSONObject("data").getString("push_token"));
    }

    @Test
    public void aTappedTrackerPushOpensTheAppAndIsReportedAsOpened() throws Exception {
        TestApp.restartApplication();

        // The push payload travels as an intent extra; it is expected back unchanged as the
        // payload of a Push Opened event.
        Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("kochava", "{\"id\":\"m-9\",\"campaign\":\"autumn\"}")).setup();

        assertEquals("{\"id\":\"m-9\",\"campaign\":\"autumn\"}",
                event("Push Opened").getJSONObject("data").getJSONObject("event_data").getJSONObject("payload").getString("kochava"));
    }

    @Test
    public void aDisabledSdkSendsNothing() throws Exception {
        // The init answer disables the SDK but still names an event URL on the server, so any
        // event sent would be recorded.
        server.answer("/track/kvinit", 200, "{\"general\":{\"sdk_disabled\":true},\"networking\":{\"urls\":{\"event\":\""
                + server.url() + "/track/event\"}}}");
        TestApp.restartApplication();

        Events.getInstance().send("Ignored", "{}");
        TestApp.idleUntil(() -> !received("/track/kvinit").isEmpty());
        // Once init has been requested, a one-second wait gives the disabled SDK time to send
        // anything it would.
        Thread.sleep(1000);

        assertTrue(received("/track/event").isEmpty());
        assertTrue(received("/track/install").isEmpty());
    }
}
