/*
 * Checks that an identity lookup started before any cellular network exists completes once one
 * appears, and that its answer reaches the callback on the main thread. The test registers a
 * connected mobile network with the shadow ConnectivityManager, fires onAvailable on the
 * registered network callback from a separate thread, and waits until the RecordingCallback has a
 * result. ShadowHostNetwork is installed for this class, and the local server records the request
 * so its sessionId can be checked.
 */
package com.torbetia.moneytransferr3app.zumigo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Looper;

import com.torbetia.moneytransferr3app.MainActivity;
import com.torbetia.moneytransferr3app.RecordingCallback;
import com.torbetia.moneytransferr3app.TestApp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.atomic.AtomicReference;

import app.net.ShadowHostNetwork;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHostNetwork.class)
public class ZumigoIdentifierTest {

    @Test
    public void theIdentityAnswerReachesTheCallbackOnTheUiThread() throws Exception {
        TestApp.prepare();
        MainActivity activity = TestApp.startApp();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        AtomicReference<Thread> answeredOn = new AtomicReference<>();
        // Records which thread calls sendPluginResult before passing the result on to the
        // recorder.
        RecordingCallback callback = new RecordingCallback() {
            @Override
            public void sendPluginResult(org.apache.cordova.PluginResult result) {
                answeredOn.set(Thread.currentThread());
                super.sendPluginResult(result);
            }
        };
        // try-with-resources closes the server even when an assertion fails.
        try (StandInServer server = StandInServer.start(StandInServer.DEFAULT_PORT)) {
            // Must run before the callback is fetched below, because iterator().next() throws if
            // identifyMdn has not yet registered one.
            ZumigoIdentifier.getInstance().identifyMdn(true, "session-77", callback, activity);
            Network cellular = ShadowNetwork.newInstance(3);
            shadowOf(connectivity).addNetwork(cellular, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
            // onAvailable is delivered off the main thread, so the thread check at the end shows
            // the answer is handed back to the UI thread.
            Thread network = new Thread(() -> shadowOf(connectivity).getNetworkCallbacks().iterator().next().onAvailable(cellular));
            network.start();
            network.join();
            TestApp.idleUntil(() -> callback.last() != null);

            // The request the server saw carried the same sessionId that was passed to
            // identifyMdn.
            assertEquals("session-77", StandInServer.query(server.last("/zumigo/identifyMdn")).get("sessionId"));
            JSONObject answer = new JSONObject(callback.message());
            assertEquals("session-77", answer.getString("sessionId"));
            assertEquals("IDENTIFIED", answer.getString("status"));
            // Compares with the main looper's thread, the thread the overridden callback recorded.
            assertEquals(Looper.getMainLooper().getThread(), answeredOn.get());
        }
    }
}
