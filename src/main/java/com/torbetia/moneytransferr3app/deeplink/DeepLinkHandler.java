/*
 * Routes one incoming deep-link URI to the embedded web app. handleDeepLink marks location as
 * shared and sends the link's query parameters to Kochava as a "_Deeplink" event. It then picks
 * one route by substring: "appboyurl" merges saved widget form data into the parameters and calls
 * appBoyCallBack in the MainActivity WebView's Angular scope, and "kochavaurl" calls
 * kochavaCallBack. Otherwise, when Branch is enabled, it hands the URI to BranchIoAdapter. Results
 * are shared through static fields on MainActivity rather than returned.
 */
package com.torbetia.moneytransferr3app.deeplink;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.kochava.tracker.events.Events;
import com.torbetia.moneytransferr3app.MainActivity;
import com.torbetia.moneytransferr3app.application.AppPreferences;
import com.torbetia.moneytransferr3app.deeplink.branch.BranchIoAdapter;
import com.torbetia.moneytransferr3app.v.AppHelper;
import com.torbetia.moneytransferr3app.v.AppLog;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DeepLinkHandler {
    private Uri uri;
    private AppPreferences settings;
    /**
     * Only assigned in the Branch route of handleDeepLink; it stays null for the other routes.
     */
    private BranchIoAdapter branchHandler;
    private Activity activity;
    public DeepLinkHandler(Uri uri, AppPreferences settings, Activity activity){
        this.uri = uri;
        this.settings = settings;
        this.activity = activity;
    }

    public void handleDeepLink() {
        AppLog.logInfo("DeepLinkingUri in processResponse: "+uri.toString());

        // Runs on every call, before any routing, even when no route below matches.
        settings.setLocationShared(true);

        // Send the deep link to Kochava as an event
        try {
            // The Kochava event is sent only when the WebView exists and the query parameters
            // parse; a JSONException from put is printed and routing continues.
            if(MainActivity.getWebView()!=null && AppHelper.parseQueryParams(uri)!=null){
                JSONObject deepLinkData = AppHelper.parseQueryParams(uri);
                // Adds the whole Uri object under "uri" alongside the parsed parameters.
                deepLinkData.put("uri",uri);
                Events.getInstance().send("_Deeplink", deepLinkData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The match is case-insensitive and can hit anywhere in the URI, including host, path or
        // query. Because this test comes first, a URI containing both "appboyurl" and "kochavaurl"
        // takes this route.
        if(uri.toString().toLowerCase(Locale.ENGLISH).contains("appboyurl")) {
            AppLog.logDebug("DEEP_LINK_APPBOY_ABANDON_CART");
            if(MainActivity.getWebView() != null){
                MainActivity.appboyDeepLink = AppHelper.parseQueryParams(uri);
                if(MainActivity.appboyDeepLink != null) {
                    try {
                        // Saved widget data is optional; when it is empty, the callback receives
                        // only the URI's own parameters.
                        if (!TextUtils.isEmpty(settings.getWidgetData())) {
                            //getting the preUrlData
                            JSONObject preUrlData = new JSONObject(settings.getWidgetData());
                            // Renames the saved form keys to the names the web callback reads:
                            // selectedCountry becomes receiverCountry, selectedCurrency becomes
                            // receiverCurrency, deliveryType becomes payOut, and paymentType
                            // becomes payIn. Absent keys are skipped.
                            JSONObject srcObj = new JSONObject();
                            //Setting and mapping of inputField values to source param
                            if (preUrlData.has("selectedCountry")) {
                                srcObj.put("receiverCountry", preUrlData.getString("selectedCountry"));
                            }
                            if (preUrlData.has("sendAmount")) {
                                srcObj.put("sendAmount", preUrlData.getString("sendAmount"));
                            }
                            if (preUrlData.has("receiveAmount")) {
                                srcObj.put("receiveAmount", preUrlData.getString("receiveAmount"));
                            }
                            if (preUrlData.has("selectedCurrency")) {
                                srcObj.put("receiverCurrency", preUrlData.getString("selectedCurrency"));
                            }
                            if (preUrlData.has("deliveryType")) {
                                srcObj.put("payOut", preUrlData.getString("deliveryType"));
                            }
                            if (preUrlData.has("paymentType")) {
                                srcObj.put("payIn", preUrlData.getString("paymentType"));
                            }
                            MainActivity.appboyDeepLink.put("WUSMO", srcObj);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The params JSON is written straight into a JavaScript call; its "%" is escaped
                    // because the javascript: URL is percent-decoded before it runs.
                    MainActivity.getWebView().loadUrl("javascript:angular.element(document.body)" + ".scope().appBoyCallBack(" + (MainActivity.appboyDeepLink.toString().replace("%", "%25")) + " );");
                    // Set only after the callback has been issued, so it stays false when the
                    // WebView is missing or the parameters are null.
                    MainActivity.deepLinkHandled = true;
                }
            }
        } else if(uri.toString().toLowerCase(Locale.ENGLISH).contains("kochavaurl")) {
            AppLog.logDebug("DEEP_LINK_KOCHAVA");
            if(MainActivity.getWebView() != null) {
                MainActivity.kochavaDeepLink = AppHelper.parseQueryParams(uri);
                if(MainActivity.kochavaDeepLink != null) {
                    // Uses the same percent escaping as the appboy route, so a value of 10% is
                    // sent as 10%25 and arrives as 10%. This route sets intentHandled, not
                    // deepLinkHandled.
                    MainActivity.getWebView().loadUrl("javascript:angular.element(document.body).scope().kochavaCallBack("
                            + (MainActivity.kochavaDeepLink.toString().replace("%", "%25")) + " );");
                    MainActivity.intentHandled = true;
                }
            }
        } else if (uri.getQueryParameter("a.deeplink.id") == null && settings.isBranchIoEnabled()
                && MainActivity.getWebView() != null) {
            AppLog.logInfo("isBranchIoEnabled");
            branchHandler = new BranchIoAdapter(uri, settings, activity);
            branchHandler.startBranch();
        }
    }
}
