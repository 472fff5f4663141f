/*
 * Drives AdsPlugin through execute and checks the banner it adds to MainActivity's layout, the
 * events it fires into the web page and the text answers to each action. The actions run in order:
 * initializeAdsPlugin, then setAdsData, then createAndShowBannerAd, after which show, hide, remove
 * and the visibility query act on that banner. The call helper idles the main looper after each
 * action because the plugin changes views and answers there.
 */
package com.torbetia.moneytransferr3app.plugins.adsplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.pubmatic.sdk.common.OpenWrapSDK;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;
import com.torbetia.moneytransferr3app.MainActivity;
import com.torbetia.moneytransferr3app.RecordingCallback;
import com.torbetia.moneytransferr3app.TestApp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdsPluginTest {

    private MainActivity activity;
    private AdsPlugin plugin;

    @Before
    public void setUp() throws Exception {
        TestApp.prepare();
        activity = TestApp.startApp();
        plugin = TestApp.plugin("AdsPlugin");
    }

    /**
     * Returns null when the action sent no result, as a successful createAndShowBannerAd does, and
     * the last message otherwise.
     */
    private String call(String action, Object... args) throws Exception {
        RecordingCallback callback = new RecordingCallback();
        assertTrue(plugin.execute(action, new JSONArray(args), callback));
        ShadowLooper.idleMainLooper();
        return callback.last() == null ? null : callback.message();
    }

    /**
     * The plugin wraps the web view in a container whose first child is the web view and whose
     * second, when present, is the banner; null means no banner is attached.
     */
    private View banner() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup container = (ViewGroup) content.getChildAt(0);
        return container.getChildCount() > 1 ? container.getChildAt(1) : null;
    }

    /**
     * Events reach the page as javascript: URLs loaded into the web view, so the last loaded URL
     * is the last event fired.
     */
    private static String lastScript() {
        return shadowOf((WebView) MainActivity.getWebView().getView()).getLastLoadedUrl();
    }

    @Test
    public void aBannerShowsUnderTheWebViewOnceLoaded() throws Exception {
        // false selects the plain ad-server banner, and the answer echoes the flag back.
        assertEquals("AdsPlugin initialized with isBidEnabled=false", call("initializeAdsPlugin", false));
        assertTrue(MobileAds.initialized);
        call("setAdsData", new JSONObject().put("dfpAdID", "/1234/home").put("backgroundColor", "#1A2B3C"));
        assertNull(call("createAndShowBannerAd"));

        ViewGroup container = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(container instanceof LinearLayout);
        assertSame(MainActivity.getWebView().getView(), container.getChildAt(0));
        // Weight 1 lets the web view fill whatever height the banner leaves below it.
        assertEquals(1.0f, ((LinearLayout.LayoutParams) container.getChildAt(0).getLayoutParams()).weight, 0);
        AdView banner = (AdView) banner();
        // With no adSize given the banner is 320x50.
        assertEquals("320x50", banner.getAdSize().toString());
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("javascript:cordova.fireDocumentEvent('onAdReceived');", lastScript());
        assertEquals("true", call("isBannerAdVisible"));
    }

    @Test
    public void theBiddingBannerCarriesTheTargetingIntoItsAdServerRequest() throws Exception {
        // With bidding on, initialisation sets the store URL to the Play listing of the app's own
        // package.
        call("initializeAdsPlugin", true);
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                OpenWrapSDK.applicationInfo.storeUrl.toString());
        // MEDIUM_RECTANGLE gives a 300x250 banner, owProfileID becomes its profile id, and each
        // customTargetData entry is passed as custom targeting on the ad-server request.
        call("setAdsData", new JSONObject().put("dfpAdID", "/1234/home").put("owAdID", "ow-home")
                .put("owProfileID", 77).put("owPublisherID", "pub-1").put("adSize", "MEDIUM_RECTANGLE")
                .put("customTargetData", new JSONObject().put("country", "US")));
        call("createAndShowBannerAd");

        POBBannerView banner = (POBBannerView) banner();
        assertEquals(77, banner.profileId);
        assertEquals("300x250", banner.getAdSize().toString());
        assertEquals("US", banner.lastRequest.customTargeting.get("country"));
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void aLoadFailureRemovesTheBannerAndTellsTheWebApp() throws Exception {
        call("initializeAdsPlugin", true);
        // An empty owAdID makes the load fail with code 1001: the banner is removed, onAdFailed
        // carries the code and message, and the config does not survive, so the next create
        // answers Config is not provided.
        call("setAdsData", new JSONObject().put("owAdID", "").put("adWidth", 300).put("adHeight", 100));
        call("createAndShowBannerAd");

        assertNull(banner());
        assertEquals("javascript:cordova.fireDocumentEvent('onAdFailed',"
                + "{\"pobErrorCode\":1001,\"pobErrorMessage\":\"Invalid ad unit id\"});", lastScript());
        assertEquals("false", call("isBannerAdVisible"));
        assertEquals("Config is not provided", call("createAndShowBannerAd"));
    }

    @Test
    public void showHideAndRemoveAnswerAsTheBannerStands() throws Exception {
        // Before any banner exists, show and hide answer with their failure messages instead of
        // throwing.
        assertEquals("Show Ad Failed.Please recreate Ad", call("showBannerAd"));
        assertEquals("Hide Ad failed.", call("hideBannerAd"));
        call("initializeAdsPlugin", false);
        call("setAdsData", new JSONObject().put("dfpAdID", "/1234/home"));
        call("createAndShowBannerAd");

        call("hideBannerAd");
        assertEquals("false", call("isBannerAdVisible"));
        call("showBannerAd");
        assertEquals("true", call("isBannerAdVisible"));
        AdView banner = (AdView) banner();
        // Removing destroys the banner and detaches it from the container, after which visibility
        // answers false.
        assertEquals("Remove Ad success", call("removeBannerAd"));
        assertTrue(banner.isDestroyed());
        assertNull(banner());
        assertEquals("false", call("isBannerAdVisible"));
    }

    @Test
    public void aBannerNeedsInitialisationAndData() throws Exception {
        // Creating before initialisation, initialising with a null flag and creating without
        // setAdsData each answer with a fixed message, and an unknown action makes execute return
        // false.
        assertEquals("AdsPlugin initialization failed. Please re-initialize.", call("createAndShowBannerAd"));
        assertEquals("AdsPlugin Initialization failed. Please re-initialize.", call("initializeAdsPlugin", JSONObject.NULL));
        call("initializeAdsPlugin", false);
        assertEquals("Config is not provided", call("createAndShowBannerAd"));
        assertFalse(plugin.execute("playVideoAd", new JSONArray(), new RecordingCallback()));
    }
}
