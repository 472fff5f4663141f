/*
 * Receives Branch deep-link parameters and passes them to app preferences and to the web page. A
 * caller builds the adapter with the link URI, preferences and activity, then calls startBranch.
 * startBranch shows a spinner if a web view exists and starts a Branch session with this object as
 * the listener. When the session finishes without error, onInitFinished stores the parameters.
 * processDeepLinkData then moves a query out of src, saves src and token, and sendCallbackToWeb
 * hands the JSON to an Angular scope function.
 */
package com.torbetia.moneytransferr3app.deeplink.branch;

import android.app.Activity;
import android.net.Uri;

import com.torbetia.moneytransferr3app.MainActivity;
import com.torbetia.moneytransferr3app.application.AppPreferences;
import com.torbetia.moneytransferr3app.v.AppHelper;
import com.torbetia.moneytransferr3app.v.AppLog;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import org.apache.cordova.CordovaWebView;
import org.json.JSONObject;

public class BranchIoAdapter implements Branch.BranchReferralInitListener {

    private Activity activity;
    private Uri uri;
    private CordovaWebView webView;
    private Branch branch;
    /**
     * Set only by onInitFinished when there is no error; after an error it stays null and nothing
     * reaches the page.
     */
    private JSONObject deepLinkData;
    private AppPreferences settings;

    public BranchIoAdapter(Uri uri, AppPreferences settings, Activity activity) {
        this.uri = uri;
        this.settings = settings;
        this.activity = activity;
    }

    @Override
    public void onInitFinished(JSONObject referringParams, BranchError error) {
        AppLog.logDebug("Branch IO onInitFinished");
        if (error == null) {
            deepLinkData = referringParams;
            processDeepLinkData();
        }
    }

    public void startBranch() {
        AppLog.logDebug("Starting Branch IO in processResponse");
        // The web view is read once, before the session starts; if it is null here,
        // sendCallbackToWeb later does nothing even if a view exists by then.
        webView = MainActivity.getWebView();
        if (webView != null)
            AppHelper.showLoadingSpinner2(webView);
        branch = Branch.getInstance();
        branch.initSession(this, uri, activity);
    }

    // the page is only called once both the link data and the web view are present
    private void sendCallbackToWeb() {
        AppLog.logDebug("Branch IO navigationCallback");
        // Percent signs become %25 so they survive the URL decoding applied to a javascript: URL
        // before the script runs.
        if (deepLinkData != null && webView != null)
            MainActivity.getWebView().loadUrl("javascript:angular.element(document.body).scope().branchIOCallBack(" + deepLinkData.toString().replace("%", "%25") + " );");
    }

    private void processDeepLinkData() {
        AppLog.logInfo("Deep Link Data: " + deepLinkData.toString());

        try { // a query appended to src is moved into its own key
            if (deepLinkData.has("src")) {
                String srcToken = deepLinkData.getString("src");
                // For src "flowA?token=abc", src becomes "flowA" and a key token gets "abc". Only
                // the first key=value after '?' is used. A query with no '=' throws after src has
                // already been trimmed, and the exception is logged.
                if (srcToken.contains("?")) {
                    String token = srcToken.split("\\?")[0];
                    deepLinkData.put("src", token);
                    String newToken = srcToken.split("\\?")[1];
                    String newKey = newToken.split("=")[0];
                    String newVal = newToken.split("=")[1];
                    deepLinkData.put(newKey, newVal);
                }
            }
        } catch (Exception ex) {
            AppLog.logInfo("BranchIOAdapter onInitFinished Exception: " + ex.toString());
        }

        // Runs after the split, so the saved link flow is the trimmed src and a token taken from
        // its query is saved as well.
        try {
            if (deepLinkData.has("src")) {
                settings.setLinkFlow(deepLinkData.getString("src"));
            }
            if (deepLinkData.has("token")) {
                settings.setLinkToken(deepLinkData.getString("token"));
            }
        } catch (Exception ex) {
            AppLog.logInfo("BranchIOAdapter onInitFinished Parse Exception: " + ex.toString());
        }

        sendCallbackToWeb();
    }

}
