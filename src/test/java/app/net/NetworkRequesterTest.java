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

    @Test
    public void aShortBodyComesBackWholeOverTheGrantedNetwork() throws Exception {
        try (StandInServer server = StandInServer.start(0)) {
            server.answer("/short", 200, "{}");
            AtomicReference<String> answer = new AtomicReference<>();
            NetworkRequester.requestViaNetwork(server.url() + "/short", true, "GET", null, "", answer::set, context);

            Network cellular = ShadowNetwork.newInstance(7);
            shadowOf(connectivity).addNetwork(cellular, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
            shadowOf(connectivity).getNetworkCallbacks().iterator().next().onAvailable(cellular);

            assertEquals("{}", answer.get());
        }
    }

    @Test
    public void anUnreachableNetworkIsReportedAfterTheTimeout() {
        AtomicReference<String> answer = new AtomicReference<>();
        NetworkRequester.requestViaNetwork("http://localhost/identify", true, "GET", new Hashtable<>(), "", answer::set, context);

        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);

        assertEquals("{\"status\":\"UNABLE_TO_CONNECT\", \"info\":\"Requested network not available in timeout (15 seconds)\"}",
                answer.get());
    }
}
