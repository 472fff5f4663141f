package com.torbetia.moneytransferr3app.plugins.adsplugin;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.torbetia.moneytransferr3app.v.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forwards AdMob banner events to JS as document events with the names the OpenWrap listener uses.
 */
public class GoogleAdListener extends AdListener {
    private final AdsPlugin plugin;

    GoogleAdListener(AdsPlugin plugin) {
        this.plugin = plugin;
    }

    private void dispatchScript(String script) {
        // Loads a javascript: URL on the plugin's WebView; the event name is inserted unescaped
        // inside quotes.
        plugin.webView.loadUrl(script);
    }

    public void sendEvent(String eventName) {
        DocumentEventBuilder eventBuilder = new DocumentEventBuilder(eventName);
        String script = eventBuilder.buildScript();
        dispatchScript(script);
    }

    public void sendEventWithData(String eventName, JSONObject data) {
        DocumentEventBuilder eventBuilder = new DocumentEventBuilder(eventName);
        eventBuilder.setParamsJson(data);
        String script = eventBuilder.buildScript();
        dispatchScript(script);
    }

    @Override
    public void onAdClicked() {
        // Code to be executed when the user clicks on an ad.
        AppLog.logDebug("GoogleAdMobListeners onAdClicked");
        sendEvent("onAdClicked");
    }

    @Override
    public void onAdClosed() {
        // Code to be executed when the user is about to return
        // to the app after tapping on an ad.
        AppLog.logDebug("GoogleAdMobListeners onAdClicked");
        sendEvent("onAdClosed");
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        // Code to be executed when an ad request fails.
        AppLog.logDebug("GoogleAdMobListeners onAdFailedToLoad");
        JSONObject detail = new JSONObject();
        try {
            // A failed put is only logged, and the event is still sent with whatever was added.
            detail.put("pobErrorCode", adError.getCode());
            detail.put("pobErrorMessage", adError.getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.logDebug("GoogleAdMobListenersGAM onAdFailedToLoad => removing banner from native");
        // The banner is destroyed before JS hears of the failure, so JS must call
        // createAndShowBannerAd again to get a new one. The same config cannot be reused because
        // it is cleared.
        plugin.removeAdView(null);
        sendEventWithData("onAdFailed", detail);
    }

    @Override
    public void onAdImpression() {
        // Code to be executed when an impression is recorded
        // for an ad.
        AppLog.logDebug("GoogleAdMobListeners onAdFailedToLoad");
    }

    @Override
    public void onAdLoaded() {
        // Code to be executed when an ad finishes loading.
        AppLog.logDebug("GoogleAdMobListeners onAdLoaded");
        AppLog.logDebug("GoogleAdMobListenersGAM onLoaded => making adview visible");
        plugin.showAdView(null);
        sendEvent("onAdReceived");
    }

    @Override
    public void onAdOpened() {
        // Code to be executed when an ad opens an overlay that
        // covers the screen.
        AppLog.logDebug("GoogleAdMobListeners onAdOpened");
        sendEvent("onAdOpened");
    }
}
