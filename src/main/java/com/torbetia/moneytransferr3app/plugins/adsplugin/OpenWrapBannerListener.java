package com.torbetia.moneytransferr3app.plugins.adsplugin;

import com.torbetia.moneytransferr3app.v.AppLog;

import h.i.a.b.a.c_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges the bidding banner's callbacks to the same document event names as GoogleAdListener, so
 * JS handles both the same way.
 */
public class OpenWrapBannerListener extends c_2.a {

    private final AdsPlugin plugin;

    OpenWrapBannerListener(AdsPlugin plugin) {
        this.plugin = plugin;
    }

    private void dispatchScript(String script) {
        plugin.webView.loadUrl(script);
    }

    @Override
    public void a(c_2 adView) {
        super.a(adView);
        AppLog.logDebug("OWBannerAdListener onAdClicked");
        sendEvent("onAdClicked");
    }

    @Override
    public void b(c_2 adView) {
        super.b(adView);
        AppLog.logDebug("OWBannerAdListener onAdClosed");
        sendEvent("onAdClosed");
    }

    @Override
    public void c(c_2 banner, h.i.a.a.e_2 error) {
        super.c(banner, error);
        AppLog.logDebug("OWBannerAdListener onAdFailed");
        JSONObject detail = new JSONObject();
        try {
            detail.put("pobErrorCode", error.b());
            detail.put("pobErrorMessage", error.c());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.logDebug("OWBannerAdListenerOpenwrap onAdFailed() => removing banner from native");
        // As with the AdMob path, the banner and config are dropped before onAdFailed reaches JS.
        plugin.removeAdView(null);
        sendEventWithData("onAdFailed", detail);
    }

    @Override
    public void d(c_2 adView) {
        super.d(adView);
        AppLog.logDebug("OWBannerAdListener onAdOpened");
        sendEvent("onAdOpened");
    }

    @Override
    public void e(c_2 adView) {
        super.e(adView);
        AppLog.logDebug("OWBannerAdListener onAdReceived");
        AppLog.logDebug("OWBannerAdListenerOW onAdReceived => making POBBannerView visible");
        // The banner stays GONE until this point, so it never shows as an empty view.
        plugin.showAdView(null);
        sendEvent("onAdReceived");
    }

    @Override
    public void f(c_2 adView) {
        super.f(adView);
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
