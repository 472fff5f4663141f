// Stand-in for the ad-bidding SDK's banner view, under its shrunk names (an ad service, not
// rebuilt): a plain view of the event handler's size. k0 loads: it reports failed when no ad unit
// id is set, otherwise it builds the ad-server request and reports received, on the main thread.
// T destroys it.
package h.i.a.b.a;

import android.content.Context;

import com.google.android.gms.ads.BannerView;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import h.i.a.a.e_2;
import h.i.a.b.b.f_2;

public class c_2 extends BannerView {

    /** The error code of a request that cannot be served. */
    public static final int INVALID_REQUEST = 1001;

    /** Banner events; the subclass overrides those it needs. */
    public static class a {
        public void a(c_2 banner) {
        }

        public void b(c_2 banner) {
        }

        public void c(c_2 banner, e_2 error) {
        }

        public void d(c_2 banner) {
        }

        public void e(c_2 banner) {
        }

        public void f(c_2 banner) {
        }
    }

    public final String publisherId;
    public final int profileId;
    public final String adUnitId;
    private final h.i.a.b.c.a.a eventHandler;
    private a listener;
    private boolean destroyed;
    /** The ad-server request of the last load. */
    public AdManagerAdRequest lastRequest;

    public c_2(Context context, String publisherId, int profileId, String adUnitId, h.i.a.b.c.a.a eventHandler) {
        super(context);
        this.publisherId = publisherId;
        this.profileId = profileId;
        this.adUnitId = adUnitId;
        this.eventHandler = eventHandler;
        setAdSize(eventHandler.adSize);
    }

    public void setListener(a listener) {
        this.listener = listener;
    }

    public void k0() {
        post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.c(this, new e_2(INVALID_REQUEST, "Invalid ad unit id"));
            } else {
                lastRequest = eventHandler.request(new f_2(publisherId + "/" + profileId + "/" + adUnitId));
                listener.e(this);
            }
        });
    }

    public void T() {
        destroyed = true;
    }
}
