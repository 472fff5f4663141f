/*
 * Decides whether each Braze in-app message is drawn natively or handed to the web page, and
 * routes certain button taps to the app's deep-link handler. Before display, the message extras
 * plus its text are built into JSON. Messages without custom_ui are shown natively. Messages whose
 * custom_ui is transparent or custom are stored in MainActivity.pendingMetadata and, when a web
 * view exists, posted on the UI thread to an Angular scope function. Messages with any other
 * custom_ui value are discarded. Button taps whose URI contains appboyurl go to DeepLinkHandler
 * and close the current message.
 */
package com.torbetia.moneytransferr3app.deeplink.braze;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.braze.models.inappmessage.IInAppMessage;
import com.braze.models.inappmessage.MessageButton;
import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.braze.ui.inappmessage.InAppMessageOperation;
import com.braze.ui.inappmessage.listeners.IInAppMessageManagerListener;
import com.torbetia.moneytransferr3app.MainActivity;
import com.torbetia.moneytransferr3app.application.AppPreferences;
import com.torbetia.moneytransferr3app.deeplink.DeepLinkHandler;
import com.torbetia.moneytransferr3app.v.AppLog;

import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class InAppMessageListener implements IInAppMessageManagerListener {
    private final Activity activity;
     public InAppMessageListener(Activity activity)
     {
         this.activity=activity;
     }
    @Override
    public InAppMessageOperation beforeInAppMessageDisplayed(IInAppMessage inAppMessage) {


        AppLog.logDebug("IInAppMessage " + inAppMessage.getMessage());

        AppLog.logDebug("IInAppMessage values " + inAppMessage.getExtras());
        try {
            // The text is stored under key message and overwrites an extra of that name. If
            // building the JSON throws, the catch falls through to native display.
            final JSONObject json = new JSONObject(inAppMessage.getExtras());
            json.put("message",inAppMessage.getMessage());
            String customUi="";
            if(json.has("custom_ui")){
                customUi=json.getString("custom_ui");
            }else{
                return InAppMessageOperation.DISPLAY_NOW;
            }
            if(customUi.equalsIgnoreCase("transparent")||customUi.equalsIgnoreCase("custom")) {
                // pendingMetadata holds the payload while no web view is ready; it is cleared only
                // when the script has been queued here, otherwise it stays set.
                MainActivity.pendingMetadata=json;
                if (MainActivity.getWebView() != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.getWebView().loadUrl("javascript:angular.element(document.body).scope().appboyInAppMessageCallBack(" + json.toString().replace("%", "%25") + " );");
                        }
                    });
                    // Clearing right after posting does not affect the queued script, because the
                    // Runnable uses the local json it captured.
                    MainActivity.pendingMetadata=null;
                }
            }
            // Reached for every message that has custom_ui, including values other than
            // transparent or custom, so Braze does not draw those itself.
            return InAppMessageOperation.DISCARD;
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        return InAppMessageOperation.DISPLAY_NOW;


    }

    @Override
    public void beforeInAppMessageViewOpened(View inAppMessageView, IInAppMessage inAppMessage) {
    }

    @Override
    public void afterInAppMessageViewOpened(View inAppMessageView, IInAppMessage inAppMessage) {
    }

    @Override
    public void beforeInAppMessageViewClosed(View inAppMessageView, IInAppMessage inAppMessage) {
    }

    @Override
    public void afterInAppMessageViewClosed(IInAppMessage inAppMessage) {
    }

    @Override
    public boolean onInAppMessageButtonClicked(IInAppMessage inAppMessage, MessageButton button) {
        // The match ignores case by lowercasing with the English locale. Returning true tells
        // Braze the tap was handled here; false leaves Braze's default button action.
        if(button.getUri()!=null && button.getUri().toString().toLowerCase(Locale.ENGLISH).contains("appboyurl")) {
            Uri uri=button.getUri();

            (new DeepLinkHandler(uri, AppPreferences.getInstance(activity), activity)).handleDeepLink();
            BrazeInAppMessageManager.getInstance().hideCurrentlyDisplayingInAppMessage(true);
            inAppMessage.setAnimateOut(true);

            return true;
        }
        return false;
    }

    /**
     * Returning false leaves body clicks to Braze's default handling.
     */
    @Override
    public boolean onInAppMessageClicked(IInAppMessage inAppMessage) {


        return false;
    }

    @Override
    public void onInAppMessageDismissed(IInAppMessage inAppMessage) {
        // Only a non-empty extras map is described, each pair written as 'key = value' inside
        // brackets.
        if(inAppMessage.getExtras() != null && !inAppMessage.getExtras().isEmpty()) {
            Map<String, String> inAppMessageExtras = inAppMessage.getExtras();
            StringBuilder toastBuilder = new StringBuilder();
            toastBuilder.append("Dismissed in-app message with extras payload containing [");
            for(String key : inAppMessageExtras.keySet()) {
                toastBuilder.append(" '").append(key).append(" = ").append(inAppMessageExtras.get(key)).append("'");
            }
            toastBuilder.append("]");

        }
    }
}
