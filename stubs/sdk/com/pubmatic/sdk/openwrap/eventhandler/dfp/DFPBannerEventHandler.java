// Stand-in for the ad-bidding SDK's ad-server event handler, under its shrunk names (an ad
// service, not rebuilt): it holds the ad-server ad unit and size, and s sets the hook that adds
// custom targeting to the ad-server request.
package h.i.a.b.c.a;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import h.i.a.b.b.f_2;

public class a {

    /** Adds to the ad-server request of a bid. */
    public interface RequestHook {
        void configure(AdManagerAdView view, AdManagerAdRequest.Builder builder, f_2 bid);
    }

    private final Context context;
    public final String adUnitId;
    public final AdSize adSize;
    private RequestHook hook;

    public a(Context context, String adUnitId, AdSize adSize) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adSize = adSize;
    }

    public void s(RequestHook hook) {
        this.hook = hook;
    }

    /** The ad-server request for a bid, with the app's targeting added. */
    public AdManagerAdRequest request(f_2 bid) {
        AdManagerAdView view = new AdManagerAdView(context);
        view.setAdSize(adSize);
        view.setAdUnitId(adUnitId);
        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
        if (hook != null) {
            hook.configure(view, builder, bid);
        }
        return builder.build();
    }
}
