/*
 * Runs the tracker's scheduled jobs end to end against a StandInServer on a free port, opened
 * before and closed after each test. The start helper resets the tracker singleton through
 * reflection so each call behaves as a new launch. It can answer init with a given remote config,
 * and it waits until the event collection URL points at the server, which shows the config is in
 * force. The tests then schedule deeplink tasks, send events or push opens, and inspect the
 * recorded requests. They cover deeplink destinations and timeouts, deferred deeplinks, duplicate
 * push opens, privacy holds and deny lists, and the install waiting on a queued click.
 */
package com.kochava.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.kochava.tracker.backfill.RetryPolicy;
import com.kochava.tracker.destination.Destination;
import com.kochava.tracker.destination.deeplink.DeferredDeeplinkTask;
import com.kochava.tracker.destination.deeplink.StandardDeeplinkTask;
import com.kochava.tracker.engagement.Engagement;
import com.kochava.tracker.events.Events;
import com.torbetia.moneytransferr3app.TestApp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;

/** The tracker's jobs, as its controller schedules them, against the stand-in collection server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackerJobsTest {

    /**
     * Reopened in setUp on a system-chosen port, so every URL is built from server.url() instead
     * of a fixed address.
     */
    private StandInServer server;
    /**
     * Filled by the deeplink tasks' callbacks; tests read only the first entry and clear the list
     * before scheduling again.
     */
    private final List<Destination> destinations = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port.
        server = StandInServer.start(0);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Starts the tracker as a new process does, and waits until init has answered with the given remote config. */
    private void start(String remoteConfig) throws Exception {
        // With null no init answer is set here, so start relies on the server's own answer, which
        // must still route events to the server for the wait below to end.
        if (remoteConfig != null) {
            server.answer("/track/kvinit", 200, remoteConfig);
        }
        Field controller = Tracker.class.getDeclaredField("controller");
        controller.setAccessible(true);
        // Clearing the private controller field lets start run again as a fresh launch, which the
        // tests that start twice depend on.
        controller.set(Tracker.getInstance(), null);
        Tracker.getInstance().start(RuntimeEnvironment.getApplication(), "jobs-app-guid", server.url() + "/track/kvinit");
        // Remote config is in force once its collection URLs are.
        TestApp.idleUntil(() -> RetryPolicy.Event.getUri().toString().equals(server.url() + "/track/event"));
    }

    /** A remote config whose collection URLs lead to the stand-in, with the given sections added. */
    private String remoteConfig(String sections) {
        String base = server.url() + "/track/";
        return "{\"push_notifications\":{\"enabled\":true},\"networking\":{\"tracking_wait\":0,\"urls\":{\"event\":\"" + base
                + "event\",\"install\":\"" + base + "install\",\"smartlink\":\"" + base + "smartlink\",\"get_attribution\":\""
                + base + "get_attribution\"}}" + sections + "}";
    }

    private Destination destination() throws InterruptedException {
        // Blocks through TestApp.idleUntil until a task callback has delivered a destination, then
        // returns the first one.
        TestApp.idleUntil(() -> !destinations.isEmpty());
        return destinations.get(0);
    }

    private long events(String name) {
        // Matches the quoted event_name pair, so only requests for exactly that event name are
        // counted.
        return server.requests.stream().filter(r -> r.path.equals("/track/event") && r.body.contains("\"event_name\":\"" + name + "\"")).count();
    }

    @Test
    public void aStandardDeeplinkGetsItsDestinationAndSendsTheClick() throws Exception {
        start(null);

        Tracker.getInstance().schedule(StandardDeeplinkTask.create("https://link.example/send?amount=5", 10_000, destinations::add));

        assertEquals("moneytransfer:/send", destination().getDestination());
        TestApp.idleUntil(() -> server.last("/track/click") != null);
        // The click must carry the same device id that the last install request sent.
        String device = new JSONObject(server.last("/track/install").body).getString("kochava_device_id");
        assertEquals(device, StandInServer.query(server.last("/track/click")).get("device_id"));
    }

    @Test
    public void aStandardDeeplinkTimesOutAtTheRemoteMaximumWithItsOwnPath() throws Exception {
        // A socket that is bound but never answered, so a request sent to it hangs until the
        // tracker's own timeout ends it.
        try (ServerSocket silent = new ServerSocket(0)) {
            // timeout_maximum 1.0 caps the 60-second timeout passed below, and the smartlink URL
            // is redirected to the silent socket so the lookup cannot complete.
            start(remoteConfig(",\"deeplinks\":{\"timeout_maximum\":1.0}").replace(server.url() + "/track/smartlink",
                    "http://localhost:" + silent.getLocalPort() + "/smartlink"));
            long started = System.currentTimeMillis();

            Tracker.getInstance().schedule(StandardDeeplinkTask.create("https://link.example/send", 60_000, destinations::add));

            // After the timeout the destination falls back to the link's own URL.
            assertEquals("https://link.example/send", destination().getDestination());
            long took = System.currentTimeMillis() - started;
            // Accepts 900 ms up to under 5 seconds around the one-second cap, leaving slack for
            // scheduling.
            assertTrue("took " + took, took >= 900 && took < 5_000);
        }
    }

    @Test
    public void aDeferredDeeplinkComesFromThePrefetchOnTheFirstLaunchOnly() throws Exception {
        // The prefetch section carries a matching deferred deeplink inside the config itself.
        start(remoteConfig(",\"deeplinks\":{\"deferred_prefetch\":{\"match\":true,\"deeplink\":{\"destination\":\"moneytransfer:/welcome\"}}}"));

        Tracker.getInstance().schedule(DeferredDeeplinkTask.create(10_000, destinations::add));
        assertEquals("moneytransfer:/welcome", destination().getDestination());

        destinations.clear();
        // A second launch over the stored state from the first; there the deferred deeplink yields
        // an empty destination.
        start(null);
        Tracker.getInstance().schedule(DeferredDeeplinkTask.create(10_000, destinations::add));
        assertEquals("", destination().getDestination());
    }

    @Test
    public void aDeferredDeeplinkComesFromTheInstallAttribution() throws Exception {
        // Records a click on the server before the tracker starts; the test expects the
        // destination to come back through get_attribution.
        HttpURLConnection click = (HttpURLConnection) new URL(server.url() + "/track/click?path=https%3A%2F%2Flink.example%2Foffers").openConnection();
        assertEquals(200, click.getResponseCode());
        start(remoteConfig(""));

        Tracker.getInstance().schedule(DeferredDeeplinkTask.create(10_000, destinations::add));

        assertEquals("moneytransfer:/offers", destination().getDestination());
        assertTrue(server.last("/track/get_attribution") != null);
    }

    @Test
    public void aPushOpenIsSentAsAnEventOncePerMessage() throws Exception {
        start(remoteConfig(""));

        // The second argument is the message id; repeating m-1 must not send another event, while
        // m-2 does.
        Engagement.getInstance().registerPushOpen("{\"id\":\"m-1\",\"campaign\":\"spring\"}", "m-1");
        TestApp.idleUntil(() -> events("Push Opened") == 1);
        Engagement.getInstance().registerPushOpen("{\"id\":\"m-1\",\"campaign\":\"spring\"}", "m-1");
        Engagement.getInstance().registerPushOpen("{\"id\":\"m-2\",\"campaign\":\"spring\"}", "m-2");
        TestApp.idleUntil(() -> events("Push Opened") == 2);
        // Extra time so that a late duplicate would still be counted before the final check.
        Thread.sleep(500);

        assertEquals(2, events("Push Opened"));
        JSONObject open = new JSONObject(server.requests.stream().filter(r -> r.body.contains("Push Opened")).findFirst().get().body);
        assertEquals("{\"id\":\"m-1\",\"campaign\":\"spring\"}",
                open.getJSONObject("data").getJSONObject("event_data").getJSONObject("payload").getString("kochava"));
    }

    @Test
    public void aSleepingPrivacyProfileHoldsEventsUntilConsentIsGranted() throws Exception {
        // GDPR enabled and applying, together with the _gdpr profile set to sleep, should hold the
        // event sent below.
        start(remoteConfig(",\"privacy\":{\"intelligent_consent\":{\"gdpr_enabled\":true,\"gdpr_applies\":true},"
                + "\"profiles\":[{\"name\":\"_gdpr\",\"sleep\":true}]}"));

        Events.getInstance().send("Held", "{}");
        // 1.5 seconds with no event request at all shows the event is being held, not just
        // delayed.
        Thread.sleep(1500);
        assertEquals(0, events("Held"));
        assertFalse(server.requests.stream().anyMatch(r -> r.path.equals("/track/event")));

        Tracker.getInstance().setConsentGranted(true);
        TestApp.idleUntil(() -> events("Held") == 1);
    }

    private long installs() {
        return server.requests.stream().filter(r -> r.path.equals("/track/install")).count();
    }

    @Test
    public void theFirstInstallWaitsAtTheClickGateWhileAClickIsQueued() throws Exception {
        // No click is queued: the install goes out at once, and the server refuses it.
        server.answer("/track/install", 500, "{}");
        // The click endpoint refuses for now, so the click stays queued across the restart.
        server.answer("/track/click", 500, "{}");
        // The smartlink answer's app_link.click_url points back at the server's click path, which
        // the later click requests reach.
        server.answer("/track/smartlink", 200, "{\"deeplink\":{\"destination\":\"moneytransfer:/x\"},"
                + "\"app_link\":{\"click_url\":\"" + server.url() + "/track/click\"}}");
        // tracking_wait 2 is the gate the relaunch has to wait out, and a single 0.1-second retry
        // step keeps the refused requests retrying quickly.
        start(remoteConfig("").replace("\"tracking_wait\":0", "\"tracking_wait\":2,\"retry_waterfall\":[0.1]"));
        long configured = System.currentTimeMillis();
        TestApp.idleUntil(() -> installs() > 0);
        // With no click queued yet, the first install goes out within 1.5 seconds, well inside the
        // two-second gate.
        assertTrue(System.currentTimeMillis() - configured < 1_500);
        Tracker.getInstance().schedule(StandardDeeplinkTask.create("https://link.example/x", 10_000, destinations::add));
        destination();
        // Refused install attempts so far, the baseline for detecting the relaunch's install.
        long refused = installs();

        // The next launch: the click still waits, its endpoint refusing it, so the install waits out the gate.
        server.answer("/track/install", 200, "{\"success\":\"1\"}");
        long relaunched = System.currentTimeMillis();
        start(null);
        TestApp.idleUntil(() -> installs() > refused);
        // At least two seconds since the relaunch: the install waited out tracking_wait because
        // the refused click was still queued.
        assertTrue(System.currentTimeMillis() - relaunched >= 2_000);

        // Both launches send the click once its endpoint takes it, and stop retrying.
        server.answer("/track/click", 200, "{\"success\":\"1\"}");
        // Counts only click requests that received the success answer; the wait ends when exactly
        // two, one per launch, have been accepted.
        TestApp.idleUntil(() -> server.requests.stream().filter(r -> "{\"success\":\"1\"}".equals(r.response)
                && r.path.equals("/track/click")).count() == 2);
    }

    @Test
    public void remoteConfigDeniesEventNamesAndDatapoints() throws Exception {
        start(remoteConfig(",\"privacy\":{\"deny_event_names\":[\"Secret\"],\"deny_datapoints\":[\"app_name\"]}"));

        Events.getInstance().send("Secret", "{}");
        Events.getInstance().send("Open", "{}");
        TestApp.idleUntil(() -> events("Open") == 1);
        // A short wait so a late "Secret" event would still be counted.
        Thread.sleep(300);

        assertEquals(0, events("Secret"));
        JSONObject open = new JSONObject(server.last("/track/event").body).getJSONObject("data");
        assertFalse(open.has("app_name"));
        // Other data points still go out; only app_name is removed.
        assertTrue(open.has("first_launch"));
    }
}
