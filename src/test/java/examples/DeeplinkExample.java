package examples;

import com.kochava.tracker.Tracker;
import com.kochava.tracker.destination.deeplink.StandardDeeplinkTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import stubs.server.StandInServer;

/**
 * The tracker's standard deeplink job: starts the tracker against the stand-in collection server,
 * asks it for the destination of a link, and prints it with the click the tracker reported.
 * Run: mvn -q test -Dtest=DeeplinkExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeeplinkExample {

    @Test
    public void run() throws Exception {
        // Port 0 takes a free port. server.url() passes it on to the tracker.
        try (StandInServer server = StandInServer.start(0)) {
            Tracker.getInstance().start(RuntimeEnvironment.getApplication(), "example-app-guid", server.url() + "/track/kvinit");
            AtomicReference<String> destination = new AtomicReference<>();
            Tracker.getInstance().schedule(StandardDeeplinkTask.create("https://link.example/send?amount=5", 10_000,
                    result -> destination.set(result.getDestination())));
            // Waits up to ten seconds for both the destination and the click. Whichever is still
            // missing prints as null or "none".
            long end = System.currentTimeMillis() + 10_000;
            while ((destination.get() == null || server.last("/track/click") == null) && System.currentTimeMillis() < end) {
                // Callbacks posted to the main looper run only when it is idled. The sleep gives
                // background work and the server time to progress.
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            System.out.println("Destination: " + destination.get());
            StandInServer.Request click = server.last("/track/click");
            System.out.println("Click reported: " + (click == null ? "none" : click.path + "?" + click.query));
        }
    }
}
