/*
 * Eagerly created singleton that starts a Zumigo identifyMdn GET request for a session id, with no
 * headers and an empty body. The result reaches the Cordova callback through IdentifyCallback.
 */
package com.torbetia.moneytransferr3app.zumigo;

import android.app.Activity;

import com.torbetia.moneytransferr3app.nz.R;

import java.util.Hashtable;

import org.apache.cordova.CallbackContext;

import app.net.NetworkRequester;

public class ZumigoIdentifier {

    private static final ZumigoIdentifier instance = new ZumigoIdentifier();

    private ZumigoIdentifier() {
    }

    public static ZumigoIdentifier getInstance() {
        return instance;
    }

    public void identifyMdn(final boolean cellOnly, final String sessionId, final CallbackContext callbackContext, final Activity currentActivity) {
        final String zumigoUrl = currentActivity.getString(R.string.zumigo_url);
        final Hashtable<String, String> headers = new Hashtable<String, String>();
        // The resource URL is joined directly to the path, so it must end with the separator that
        // comes before identifyMdn.
        final String url = zumigoUrl + "identifyMdn?sessionId=" + sessionId;
        NetworkRequester.requestViaNetwork(url, cellOnly, "GET", headers, "", new IdentifyCallback(currentActivity, callbackContext), currentActivity);
    }
}
