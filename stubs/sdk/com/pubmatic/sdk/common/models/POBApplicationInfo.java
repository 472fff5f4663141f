// Stand-in for the ad-bidding SDK's application info, under its shrunk names (an ad service, not
// rebuilt): f sets the app's store URL.
package h.i.a.a.l;

import java.net.URL;

public class c_2 {

    public URL storeUrl;

    public void f(URL url) {
        storeUrl = url;
    }
}
