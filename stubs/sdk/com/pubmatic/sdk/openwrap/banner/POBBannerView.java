// Stand-in for the ad-bidding SDK's banner view (an ad service, not rebuilt): a plain view of the
// event handler's size. loadAd reports failed when no ad unit id is set, otherwise it builds the
// ad-server request and reports received, on the main thread.
package com.pubmatic.sdk.openwrap.banner;

import android.content.Context;

import com.google.android.gms.ads.BannerView;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.core.POBBid;
import com.pubmatic.sdk.openwrap.eventhandler.dfp.DFPBannerEventHandler;

public class POBBannerView extends BannerView {

    /** The error code of a request that cannot be served. */
    public static final int INVALID_REQUEST = 1001;

    /** Banner events; the subclass overrides those it needs. */
    public static class POBBannerViewListener {
        public void onAdClicked(POBBannerView banner) {
        }

        public void onAdClosed(POBBannerView banner) {
        }

        public void onAdFailed(POBBannerView banner, POBError error) {
        }

        public void onAdOpened(POBBannerView banner) {
        }

        public void onAdReceived(POBBannerView banner) {
        }

        public void onAppLeaving(POBBannerView banner) {
        }
    }

    public final String publisherId;
    public final int profileId;
    public final String adUnitId;
    private final DFPBannerEventHandler eventHandler;
    private POBBannerViewListener listener;
    private boolean destroyed;
    /** The ad-server request of the last load. */
    public AdManagerAdRequest lastRequest;

    public POBBannerView(Context context, String publisherId, int profileId, String adUnitId,
            DFPBannerEventHandler eventHandler) {
        super(context);
        this.publisherId = publisherId;
        this.profileId = profileId;
        this.adUnitId = adUnitId;
        this.eventHandler = eventHandler;
        setAdSize(eventHandler.adSize);
    }

    public void setListener(POBBannerViewListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onAdFailed(this, new POBError(INVALID_REQUEST, "Invalid ad unit id"));
            } else {
                lastRequest = eventHandler.request(new POBBid(publisherId + "/" + profileId + "/" + adUnitId));
                listener.onAdReceived(this);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
