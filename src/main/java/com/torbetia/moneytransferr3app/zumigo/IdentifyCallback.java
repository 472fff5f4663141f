/*
 * Receives the network response of a Zumigo identify request and passes it through ResultRunnable
 * to the Cordova callback on the activity's UI thread.
 */
package com.torbetia.moneytransferr3app.zumigo;

import android.app.Activity;

import com.torbetia.moneytransferr3app.v.AppLog;

import app.net.ResponseCallback;

import org.apache.cordova.CallbackContext;

class IdentifyCallback implements ResponseCallback {
    final Activity activity;
    final CallbackContext callbackContext;

    IdentifyCallback(final Activity currentActivity, final CallbackContext callbackContext) {
        this.activity = currentActivity;
        this.callbackContext = callbackContext;
    }

    @Override
    public void onResponse(final String result) {
        AppLog.logDebug("zumigo: result " + result);
        // runOnUiThread runs at once when already on the UI thread, otherwise it queues the
        // delivery.
        this.activity.runOnUiThread(new ResultRunnable(this, result));
    }
}
