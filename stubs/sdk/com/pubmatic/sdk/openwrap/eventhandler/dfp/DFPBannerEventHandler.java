// Stand-in for the ad-bidding SDK's ad-server event handler (an ad service, not rebuilt): it holds
// the ad-server ad unit and size, and setConfigListener sets the hook that adds custom targeting
// to the ad-server request.
package com.pubmatic.sdk.openwrap.eventhandler.dfp;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import com.pubmatic.sdk.openwrap.core.POBBid;

public class DFPBannerEventHandler {

    /** Adds to the ad-server request of a bid. */
    public interface DFPConfigListener {
        void configure(AdManagerAdView view, AdManagerAdRequest.Builder builder, POBBid bid);
    }

    private final Context context;
    public final String adUnitId;
    public final AdSize adSize;
    private DFPConfigListener hook;

    public DFPBannerEventHandler(Context context, String adUnitId, AdSize adSize) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adSize = adSize;
    }

    public void setConfigListener(DFPConfigListener hook) {
        this.hook = hook;
    }

    /** The ad-server request for a bid, with the app's targeting added. */
    public AdManagerAdRequest request(POBBid bid) {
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
