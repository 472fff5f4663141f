/*
 * Shows one banner ad under the Cordova web view, either through bidding (an OpenWrap banner
 * backed by Google Ad Manager) or through a plain Google Mobile Ads view. JS must call
 * initializeAdsPlugin to pick the mode and set up that SDK, then setAdsData to store an AdsConfig,
 * then createAndShowBannerAd, which builds the banner on the UI thread. Each new banner starts
 * hidden; its listener calls showAdView when an ad arrives and removeAdView when loading fails.
 * The first creation moves the web view into a vertical LinearLayout that becomes the activity's
 * content, and the banner is added to it below the web view. Show, hide and remove requests also
 * run on the UI thread.
 */
package com.torbetia.moneytransferr3app.plugins.adsplugin;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.pubmatic.sdk.common.OpenWrapSDK;
import com.pubmatic.sdk.common.models.POBApplicationInfo;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;
import com.pubmatic.sdk.openwrap.core.POBBid;
import com.pubmatic.sdk.openwrap.eventhandler.dfp.DFPBannerEventHandler;
import com.torbetia.moneytransferr3app.MainActivity;
import com.torbetia.moneytransferr3app.v.AppLog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONObject;

public class AdsPlugin extends CordovaPlugin {

    /**
     * Built from the setAdsData JSON. A missing adWidth or adHeight keeps the 320x50 default size;
     * another missing int key gives 0, and a missing string key gives "", not null.
     */
    static class AdsConfig {
        private String dfpAdId = null;
        private String owAdId = null;
        private int owProfileId;
        private String owPublisherId;
        private String adSize = null;
        private JSONObject customTargetData = null;
        /**
         * 320x50 is used only when adSize is not one of the names toAdSize knows.
         */
        private int adWidth = 320;
        private int adHeight = 50;
        /**
         * Applied through View.setPadding on the banner, so the values are pixels.
         */
        private int topPadding = 0;
        private int bottomPadding = 0;
        private String backgroundColor = null;

        AdsConfig(JSONObject data) {
            if (data != null) {
                setDfpAdId(data.optString("dfpAdID"));
                setOwAdId(data.optString("owAdID"));
                setOwProfileId(data.optInt("owProfileID"));
                setOwPublisherId(data.optString("owPublisherID"));
                setAdSize(data.optString("adSize"));
                // The current field value is passed as the fallback, so a missing key keeps 320 or
                // 50.
                setAdWidth(data.optInt("adWidth", adWidth));
                setAdHeight(data.optInt("adHeight", adHeight));
                // Gives null when the key is missing or not an object, and createBannerView then
                // adds no targeting.
                setCustomTargetData(data.optJSONObject("customTargetData"));
                setTopPadding(data.optInt("topPadding"));
                setBottomPadding(data.optInt("bottomPadding"));
                // A missing key gives "", which the hex pattern in createBannerView rejects, so
                // the container background is left alone.
                setBackgroundColor(data.optString("backgroundColor"));
            }
        }

        public int getAdHeight() {
            return adHeight;
        }

        public String getAdSize() {
            return adSize;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public int getAdWidth() {
            return adWidth;
        }

        public int getBottomPadding() {
            return bottomPadding;
        }

        public JSONObject getCustomTargetData() {
            return customTargetData;
        }

        public String getDfpAdId() {
            return dfpAdId;
        }

        public String getOwAdId() {
            return owAdId;
        }

        public int getOwProfileId() {
            return owProfileId;
        }

        public String getOwPublisherId() {
            return owPublisherId;
        }

        public int getTopPadding() {
            return topPadding;
        }

        public void setAdHeight(int adHeight) {
            this.adHeight = adHeight;
        }

        public void setAdSize(String adSize) {
            this.adSize = adSize;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public void setAdWidth(int adWidth) {
            this.adWidth = adWidth;
        }

        public void setBottomPadding(int bottomPadding) {
            this.bottomPadding = bottomPadding;
        }

        public void setCustomTargetData(JSONObject customTargetData) {
            this.customTargetData = customTargetData;
        }

        public void setDfpAdId(String dfpAdId) {
            this.dfpAdId = dfpAdId;
        }

        public void setOwAdId(String owAdId) {
            this.owAdId = owAdId;
        }

        public void setOwProfileId(int owProfileId) {
            this.owProfileId = owProfileId;
        }

        public void setOwPublisherId(String owPublisherId) {
            this.owPublisherId = owPublisherId;
        }

        public void setTopPadding(int topPadding) {
            this.topPadding = topPadding;
        }
    }

    /**
     * Null until initializeAdsPlugin succeeds; createAndShowBannerAd refuses to run while it is
     * null, because createBannerView unboxes it.
     */
    private Boolean bidEnabled = null;
    /**
     * Created once and kept for later banners; after the first creation it also holds the web
     * view.
     */
    private ViewGroup adContainer;
    /**
     * Either a POBBannerView or an AdView, and null whenever no banner exists.
     */
    private View adView;

    /**
     * removeAdView and onDestroy set this to null, so setAdsData must run again before the next
     * createAndShowBannerAd.
     */
    private AdsConfig adConfig = null;

    /**
     * Convert string ad size to ad size instance
     *
     * @return ad size instance, or null for an unknown size name
     */
    public static AdSize toAdSize(String adSize) {
        AdSize adSizeInstance = null;
        // Calling equals on the literal lets a null name fall through to null instead of throwing.
        // SMART_BANNER gives the same size as BANNER.
        if ("BANNER".equals(adSize)) {
            adSizeInstance = AdSize.BANNER;
        } else if ("SMART_BANNER".equals(adSize)) {
            adSizeInstance = AdSize.BANNER;
        } else if ("MEDIUM_RECTANGLE".equals(adSize)) {
            adSizeInstance = AdSize.MEDIUM_RECTANGLE;
        } else if ("FULL_BANNER".equals(adSize)) {
            adSizeInstance = AdSize.FULL_BANNER;
        } else if ("LEADERBOARD".equals(adSize)) {
            adSizeInstance = AdSize.LEADERBOARD;
        } else if ("SKYSCRAPER".equals(adSize)) {
            adSizeInstance = AdSize.WIDE_SKYSCRAPER;
        } else if ("LARGE_BANNER".equals(adSize)) {
            adSizeInstance = AdSize.LARGE_BANNER;
        }
        return adSizeInstance;
    }

    /**
     * Needs bidEnabled and adConfig set; execute checks both before posting this to the UI thread.
     */
    private void createBannerView() {
        // An earlier banner is removed and destroyed first, so the container never holds two
        // banners.
        if (this.adView != null) {
            if (this.adContainer != null)
                this.adContainer.removeView(this.adView);
            destroyBannerView();
        }
        AdSize adSizeInstance = toAdSize(adConfig.getAdSize());
        // Custom size for unknown names: adSize "" with the defaults gives a 320x50 AdSize.
        if (adSizeInstance == null)
            adSizeInstance = new AdSize(adConfig.getAdWidth(), adConfig.getAdHeight());

        if (this.bidEnabled) {
            // In bidding mode the Ad Manager handler gets the DFP unit id and size, and the
            // OpenWrap view wraps it with the publisher, profile and ad ids.
            DFPBannerEventHandler adLoader = new DFPBannerEventHandler(cordova.getContext(), adConfig.getDfpAdId(), adSizeInstance);
            // The targeting hook is installed only when customTargetData has at least one key.
            if (adConfig.getCustomTargetData() != null && adConfig.getCustomTargetData().keys().hasNext()) {
                adLoader.setConfigListener((adManagerAdView, builder, event) -> applyCustomTargeting(adManagerAdView, builder, event));
            }
            this.adView = new POBBannerView(cordova.getContext(), adConfig.getOwPublisherId(), adConfig.getOwProfileId(), adConfig.getOwAdId(), adLoader);
            // Hidden until the listener reports a received ad and calls showAdView.
            this.adView.setVisibility(View.GONE);
            ((POBBannerView) this.adView).setListener(new OpenWrapBannerListener(this));
            ((POBBannerView) this.adView).loadAd();
            AppLog.logDebug("AdsPlugin  POBBannerView loadAd called from Native");
        } else {
            // Without bidding a plain AdView loads the DFP unit id directly, with a default
            // request.
            this.adView = new AdView(cordova.getContext());
            ((AdView) this.adView).setAdSize(adSizeInstance);
            ((AdView) this.adView).setAdUnitId(adConfig.getDfpAdId());
            this.adView.setVisibility(View.GONE);
            AdRequest request = new AdRequest.Builder().build();
            ((AdView) this.adView).setAdListener(new GoogleAdListener(this));
            ((AdView) this.adView).loadAd(request);
            AppLog.logDebug("AdsPlugin  AdView loadAd called from Native");
        }

        final CordovaWebView webView = MainActivity.getWebView();
        ViewGroup wvParentView = (ViewGroup) webView.getView().getParent();
        // The container is created once and reused by later calls.
        if (this.adContainer == null) {
            this.adContainer = new LinearLayout(cordova.getContext());
        }
        // True only while the web view still has some other parent, that is, on the first
        // creation; later calls skip the move.
        if (null != wvParentView && wvParentView != this.adContainer) {
            wvParentView.removeView(webView.getView());
            ((LinearLayout) this.adContainer).setOrientation(LinearLayout.VERTICAL);
            // The web view's weight of 1 takes the leftover height, and the banner, added later
            // with no weight, keeps its own height at the bottom.
            this.adContainer.setLayoutParams(
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT, 0.0F));
            (webView.getView()).setLayoutParams(
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT, 1.0F));
            this.adContainer.addView(webView.getView());
            cordova.getActivity().setContentView(this.adContainer);
        }
        this.adView.setContentDescription("ANDROID_ADVIEW");
        this.adView.setClickable(true);
        this.adView.setPadding(0, adConfig.getTopPadding(), 0, adConfig.getBottomPadding());

        // Only #RRGGBB passes: "#FF8800" is applied, while "#F80" or "" leaves the background as
        // it was.
        if (adConfig.getBackgroundColor() != null && Pattern.compile("^#([A-Fa-f0-9]{6})$").matcher(adConfig.getBackgroundColor()).matches()) {
            this.adContainer.setBackgroundColor(Color.parseColor(adConfig.getBackgroundColor()));
        }

        // Added after the web view, so in the vertical layout it sits below it.
        this.adContainer.addView(this.adView);
        this.adContainer.bringToFront();
        this.adContainer.requestLayout();
    }

    /**
     * Callers check adView for null first; any view that is not a POBBannerView is treated as an
     * AdView.
     */
    private void destroyBannerView() {
        if (this.adView instanceof POBBannerView) {
            ((POBBannerView) this.adView).destroy();
        } else {
            ((AdView) this.adView).destroy();
        }
        // Clearing the field is what lets later checks see that no banner exists.
        this.adView = null;
    }

    /**
     * Only hides the banner; it stays in the container and can be shown again.
     */
    private void hideAdView(CallbackContext callbackContext) {
        if (this.adView != null) {
            this.adView.setVisibility(View.GONE);
            callbackContext.success();
        } else {
            callbackContext.error("Hide Ad failed.");
        }
    }

    /**
     * apply custom targeting on ad
     *
     * @param adManagerAdView view
     * @param builder         ad request builder
     * @param event           custom event
     */
    private void applyCustomTargeting(AdManagerAdView adManagerAdView, AdManagerAdRequest.Builder builder, POBBid event) {
        // Each key is added with its value as text, for example {"tier":2} adds tier = "2"; the
        // view and bid arguments are not used.
        Iterator<String> iterator = adConfig.getCustomTargetData().keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            builder.addCustomTargeting(key, adConfig.getCustomTargetData().optString(key));
            AppLog.logVerbose("AdsPlugin Custom Target  key-Value  = " + key + " : " + adConfig.getCustomTargetData().optString(key));
        }
    }

    private void showBannerAd(CallbackContext callbackContext) {
        this.showAdView(callbackContext);
    }

    private void hideBannerAd(CallbackContext callbackContext) {
        this.hideAdView(callbackContext);
    }

    private void removeBannerAd(CallbackContext callbackContext) {
        this.removeAdView(callbackContext);
    }

    /**
     * Passes the Play Store URL of this app to the bidding SDK as application info.
     */
    private void setApplicationInfo() {
        String onMarket;
        // The store page address is built from this app's package name.
        onMarket = "https://play.google.com/store/apps/details?id=" + cordova.getContext().getPackageName();
        POBApplicationInfo appInfo = new POBApplicationInfo();
        try {
            // If the URL is malformed, app info is still set, just without a store URL.
            appInfo.setStoreURL(new URL(onMarket));
        } catch (MalformedURLException e) {
            //ignore
        }
        OpenWrapSDK.setApplicationInfo(appInfo);
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        AppLog.logDebug("AdsPlugin  AdsPlugin execute() with action: " + action + "  =>" + args.toString());
        if (action.equals("initializeAdsPlugin")) {
            // optString gives "null" only for a JSON null argument; a missing argument gives ""
            // and then optBoolean gives false, so the non-bidding mode is chosen.
            if (!args.optString(0).equals("null")) {
                this.bidEnabled = args.optBoolean(0);
                if (this.bidEnabled) {
                    this.setApplicationInfo();
                } else {
                    /* initializing google AdMob SDK */
                    MobileAds.initialize(cordova.getContext());
                }
                callbackContext.success("AdsPlugin initialized with isBidEnabled=" + bidEnabled);
            } else {
                callbackContext.error("AdsPlugin Initialization failed. Please re-initialize.");
            }
            return true;
        } else if (action.equals("setAdsData")) {
            JSONObject adData = args.optJSONObject(0);
            AppLog.logDebug("AdsPlugin setAdData JSON " + adData.toString());
            // Each call replaces the whole config, so any keys left out fall back to the AdsConfig
            // defaults.
            this.adConfig = new AdsConfig(adData);
            callbackContext.success();
            return true;
        } else if (action.equals("createAndShowBannerAd")) {
            // Only errors are answered here; a created banner reports through document events from
            // its listener.
            if (this.bidEnabled == null) {
                callbackContext.error("AdsPlugin initialization failed. Please re-initialize.");
            } else if (adConfig == null) {
                callbackContext.error("Config is not provided");
            } else {
                cordova.getActivity().runOnUiThread(() -> createBannerView());
            }
            return true;
        } else if (action.equals("showBannerAd")) {
            cordova.getActivity().runOnUiThread(() -> showBannerAd(callbackContext));
            return true;
        } else if (action.equals("hideBannerAd")) {
            cordova.getActivity().runOnUiThread(() -> hideBannerAd(callbackContext));
            return true;
        } else if (action.equals("removeBannerAd")) {
            cordova.getActivity().runOnUiThread(() -> removeBannerAd(callbackContext));
            return true;
        } else if (action.equals("isBannerAdVisible")) {
            // INVISIBLE is not GONE, so only GONE, or no banner at all, reports "false".
            if (adView != null && adView.getVisibility() != View.GONE) {
                callbackContext.success("true");
            } else {
                callbackContext.success("false");
            }
            return true;
        }
        // No callback is sent for an unknown action; returning false tells Cordova it was not
        // handled.
        return false;
    }

    @Override
    public void initialize(final CordovaInterface cordova, final CordovaWebView webView) {
        super.initialize(cordova, webView);
        AppLog.logDebug("AdsPlugin  initialize()");
    }

    /**
     * Remove Adview.
     */
    public void removeAdView(CallbackContext callbackContext) {
        // The listeners pass a null callback, so every reply is null-checked.
        try {
            if (this.adView != null) {
                this.adView.setVisibility(View.GONE);
                // With no container the view is hidden but not destroyed and the config is kept;
                // the web view always stays in the container.
                if (this.adContainer != null) {
                    adContainer.removeView(this.adView);
                    destroyBannerView();
                    adConfig = null;
                }
            }
            if (callbackContext != null)
                callbackContext.success("Remove Ad success");
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logDebug("Some issue on removing adview or adview not found : " + e);
            if (callbackContext != null)
                callbackContext.error("Remove Ad failed");
        }

    }

    /**
     * Destroys the banner view and clears the ad config.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.logDebug("AdsPlugin Openwrap Plugin onDestroy");
        // The banner is destroyed but not removed from the container.
        if (this.adView != null) {
            destroyBannerView();
            adConfig = null;
        }
    }

    /**
     * Show adview.
     */
    public void showAdView(CallbackContext callbackContext) {
        // A null callback comes from the listeners after a load; JS calls pass their own.
        if (this.adView != null) {
            this.adView.setVisibility(View.VISIBLE);
            if (callbackContext != null)
                callbackContext.success();
        } else {
            if (callbackContext != null)
                callbackContext.error("Show Ad Failed.Please recreate Ad");
        }
    }

    @Override
    protected void pluginInitialize() {
        super.pluginInitialize();
        AppLog.logDebug("AdsPlugin  pluginInitialize()");
    }
}
