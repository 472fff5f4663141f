package app.net;

import android.net.Network;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetwork;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * The host's side of a granted network, which Robolectric leaves out: connections go out over
 * this machine's network.
 */
@Implements(Network.class)
public class ShadowHostNetwork extends ShadowNetwork {

    @Implementation
    protected URLConnection openConnection(URL url) throws IOException {
        // Opens the connection without binding it to a network, so requests reach the local test
        // server.
        return url.openConnection();
    }
}
