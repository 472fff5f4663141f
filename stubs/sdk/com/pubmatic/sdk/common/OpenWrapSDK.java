// Stand-in for the ad-bidding SDK's entry point, under its shrunk names (an ad service, not
// rebuilt): b keeps the application info the app hands it.
package h.i.a.a;

import h.i.a.a.l.c_2;

public class a {

    public static c_2 applicationInfo;

    public static void b(c_2 info) {
        applicationInfo = info;
    }
}
