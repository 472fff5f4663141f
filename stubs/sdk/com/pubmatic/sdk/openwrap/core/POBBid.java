// Stand-in for the ad-bidding SDK's bid, under its shrunk name (an ad service, not rebuilt).
package h.i.a.b.b;

public class f_2 {

    public final String id;

    public f_2(String id) {
        this.id = id;
    }
}
