package examples;

import com.kochava.tracker.Tracker;
import com.kochava.tracker.events.Events;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.StandInServer;

/**
 * The tracker SDK on its own, in a plain application: starts it against the stand-in collection server, sends one event,
 * and prints what the server received.
 * Run: mvn -q test -Dtest=TrackerExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TrackerExample {

    @Test
    public void run() throws Exception {
        try (StandInServer server = StandInServer.start(0)) {
            // The init address is on the local server, so the SDK's start request and its events
            // reach the recorded request list.
            Tracker.getInstance().start(RuntimeEnvironment.getApplication(), "example-app-guid", server.url() + "/track/kvinit");
            Events.getInstance().send("Example Event", "{\"screen\":\"home\"}");
            // Polls for at most 10 seconds. After that it prints whatever arrived, without
            // failing, even if no event came.
            long end = System.currentTimeMillis() + 10_000;
            while (server.last("/track/event") == null && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            for (StandInServer.Request request : server.requests) {
                System.out.println(request.method + " " + request.path + " " + request.body);
            }
        }
    }
}
