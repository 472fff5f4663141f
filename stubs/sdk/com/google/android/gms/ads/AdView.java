// Stand-in for the Google Mobile Ads SDK's banner view (an ad service, not rebuilt): loading
// reports loaded through the listener, or failed when no ad unit id is set, on the main thread.
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BannerView {

    /** The error code of a request that cannot be served. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private String adUnitId = "";
    private AdListener listener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            // A missing unit id comes back as a load failure here; the real AdView throws
            // IllegalStateException from loadAd.
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onAdFailedToLoad(new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id"));
            } else {
                listener.onAdLoaded();
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
