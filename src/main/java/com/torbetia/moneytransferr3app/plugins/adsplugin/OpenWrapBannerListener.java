/*
 * Passes each OpenWrap banner callback on to the web view as a Cordova document event, built with
 * DocumentEventBuilder and sent through the plugin's web view. A received ad makes the plugin show
 * the hidden banner before onAdReceived is sent. A failed ad makes the plugin remove and destroy
 * the banner and clear its config, then onAdFailed is sent with the error code and message. Click,
 * close, open and app-leaving events are passed on with no data.
 */
package com.torbetia.moneytransferr3app.plugins.adsplugin;

import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;
import com.torbetia.moneytransferr3app.v.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenWrapBannerListener extends POBBannerView.POBBannerViewListener {

    private final AdsPlugin plugin;

    OpenWrapBannerListener(AdsPlugin plugin) {
        this.plugin = plugin;
    }

    private void dispatchScript(String script) {
        // webView is the field CordovaPlugin gives the plugin, so events go to the same web view
        // the plugin serves.
        plugin.webView.loadUrl(script);
    }

    @Override
    public void onAdClicked(POBBannerView adView) {
        super.onAdClicked(adView);
        AppLog.logDebug("OWBannerAdListener onAdClicked");
        sendEvent("onAdClicked");
    }

    @Override
    public void onAdClosed(POBBannerView adView) {
        super.onAdClosed(adView);
        AppLog.logDebug("OWBannerAdListener onAdClosed");
        sendEvent("onAdClosed");
    }

    @Override
    public void onAdFailed(POBBannerView banner, POBError error) {
        // The SDK's base handling runs first, as in every callback here.
        super.onAdFailed(banner, error);
        AppLog.logDebug("OWBannerAdListener onAdFailed");
        JSONObject detail = new JSONObject();
        try {
            detail.put("pobErrorCode", error.getErrorCode());
            detail.put("pobErrorMessage", error.getErrorMessage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.logDebug("OWBannerAdListenerOpenwrap onAdFailed() => removing banner from native");
        // Removal happens before the event is sent, so JS must call setAdsData again before
        // recreating the banner.
        plugin.removeAdView(null);
        sendEventWithData("onAdFailed", detail);
    }

    @Override
    public void onAdOpened(POBBannerView adView) {
        super.onAdOpened(adView);
        AppLog.logDebug("OWBannerAdListener onAdOpened");
        sendEvent("onAdOpened");
    }

    @Override
    public void onAdReceived(POBBannerView adView) {
        super.onAdReceived(adView);
        AppLog.logDebug("OWBannerAdListener onAdReceived");
        AppLog.logDebug("OWBannerAdListenerOW onAdReceived => making POBBannerView visible");
        // A null callback is passed because no JS call is waiting on this show.
        plugin.showAdView(null);
        sendEvent("onAdReceived");
    }

    @Override
    public void onAppLeaving(POBBannerView adView) {
        super.onAppLeaving(adView);
        AppLog.logDebug("OWBannerAdListener onAppLeaving");
        sendEvent("onAppLeaving");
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
}
