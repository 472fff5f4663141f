package app.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Hashtable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHostNetwork.class)
public class NetworkRequesterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    /** Requests the server's answer for the path, and grants the request a cellular network. */
    private String overCellular(String path, String answered, Hashtable<String, String> headers, String body) throws Exception {
        try (StandInServer server = StandInServer.start(0)) {
            server.answer(path, 200, answered);
            AtomicReference<String> answer = new AtomicReference<>();
            // No network exists yet, so the request waits; answer::set receives the result later.
            NetworkRequester.requestViaNetwork(server.url() + path, true, "GET", headers, body, answer::set, context);

            Network cellular = ShadowNetwork.newInstance(7);
            shadowOf(connectivity).addNetwork(cellular, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
            // Calls onAvailable on the callback the requester registered, which lets the waiting
            // request go out over this network. The answer is read straight afterwards, so it must
            // be set by the time this call returns.
            shadowOf(connectivity).getNetworkCallbacks().iterator().next().onAvailable(cellular);
            return answer.get();
        }
    }

    @Test
    public void aShortBodyComesBackWholeOverTheGrantedNetwork() throws Exception {
        assertEquals("{}", overCellular("/short", "{}", null, ""));
    }

    @Test
    public void aGetWithHeadersAndNoBodyReadsCharactersAcrossChunks() throws Exception {
        // The text is 1023 ASCII characters followed by é, which takes two bytes in UTF-8, 1025
        // bytes in all. If the body is read in 1024-byte pieces, the two bytes of é fall on both
        // sides of the boundary, and the test expects the character back intact.
        String text = "a".repeat(1023) + "é";
        assertEquals(text, overCellular("/long", text, new Hashtable<>(java.util.Map.of("Accept", "text/plain")), null));
    }

    @Test
    public void anUnreachableNetworkIsReportedAfterTheTimeout() {
        AtomicReference<String> answer = new AtomicReference<>();
        // No network is ever granted. Idling the main looper for 16 seconds passes the 15-second
        // wait, and the requester then reports UNABLE_TO_CONNECT through the same callback.
        NetworkRequester.requestViaNetwork("http://localhost/identify", true, "GET", new Hashtable<>(), "", answer::set, context);

        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);

        assertEquals("{\"status\":\"UNABLE_TO_CONNECT\", \"info\":\"Requested network not available in timeout (15 seconds)\"}",
                answer.get());
    }
}
