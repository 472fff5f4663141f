/*
 * Creates a server session for the Cordova web app and hands its values to the JS side as one JSON
 * object. The session values live in public static fields, so other classes can set them, and
 * getSessionJson reads them into that JSON each time it runs. pluginInitialize calls
 * requestSession with no callback, so the startup result goes out through notifySessionCompletion.
 * That method does nothing until deviceReady (set when JS sends setDeviceReadyStateInNative) and
 * sessionCalled are both true, so whichever of the two arrives second triggers delivery. Delivery
 * runs on the web view's UI thread: it calls sessionCreationFinished, then passes on the deep
 * links and metadata queued on MainActivity, and starts two timers.
 */
package com.torbetia.moneytransferr3app.plugins;

import android.os.CountDownTimer;

import com.torbetia.moneytransferr3app.MainActivity;
import com.torbetia.moneytransferr3app.application.AppPreferences;
import com.torbetia.moneytransferr3app.session.CreateSessionTask;
import com.torbetia.moneytransferr3app.v.AppHelper;
import com.torbetia.moneytransferr3app.v.AppLog;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionPlugin extends CordovaPlugin {
    /**
     * Empty means there is no session: getSessionID starts a new request when it is null or empty,
     * and sessionExpiryCall and clearSession reset it to "".
     */
    public static String sessionId = "";
    /**
     * Together with deviceReady this gates notifySessionCompletion; in this class only the offline
     * branch of requestSession sets it.
     */
    public static boolean sessionCalled = false;
    /**
     * Starts at 0, and getSessionID answers only once it is nonzero; the offline branch sets it to
     * 3.
     */
    public static int sessionStatus = 0;
    /**
     * Private, set only by the setDeviceReadyStateInNative action, and never reset here, so once
     * JS is ready every later completion call goes through.
     */
    private static boolean deviceReady = false;
    public static String visitorId = "";
    public static String sessionParameter = "";
    public static String dataCenter = "";
    public static String sessionToken = "";
    public static String ipAddress = "";
    public static String encryptedSessionId = "";
    public static String deviceId = "";
    /**
     * Typed as Object and read through toString, so the "" default yields an empty header.
     */
    public static Object requestHeader = "";
    public static boolean localyticsEnabled = false;
    /**
     * Holds the most recently started task; each requestSession with network replaces it.
     */
    private CreateSessionTask task;

    /**
     * A null header makes toString throw inside the try, so the catch returns "" instead of
     * failing the caller.
     */
    public static String getRequestHeader() {
        try {
            return requestHeader.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Builds the session JSON object that is handed to JS.
     */
    public static JSONObject getSessionJson() {
        try {
            JSONObject sessionJson = new JSONObject();

            // The JS receiver sees these key names, so renaming one changes that interface.
            sessionJson.put("sessionStatus", sessionStatus);
            sessionJson.put("sessionId", sessionId);
            sessionJson.put("isLocalyticsEnabled", localyticsEnabled);
            sessionJson.put("visitorId", visitorId);
            sessionJson.put("sParameter", sessionParameter);
            sessionJson.put("dataCenter", dataCenter);
            sessionJson.put("IP_ADDR", ipAddress);
            sessionJson.put("deviceId", deviceId);

            // The header key is added only when its text is non-empty, so the "" default leaves
            // requestHeader out of the JSON.
            if (!getRequestHeader().equalsIgnoreCase("") && getRequestHeader() != null) {
                sessionJson.put("requestHeader", getRequestHeader());
            }

            // As with the header, an empty encrypted id leaves the key out entirely rather than
            // sending "".
            if (!encryptedSessionId.equalsIgnoreCase("")) {
                sessionJson.put("encryptedSessionId", encryptedSessionId);
            }

            return sessionJson;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Notifies JS about session creation.
     * Only does its work once both the device ready flag and the session called flag are set.
     */
    public static void notifySessionCompletion() {
        AppLog.logInfo("sessionCompletion");
        AppLog.logInfo("sessionCompletion DEVICE_READY " + deviceReady + "SESSION_CALLED " + sessionCalled);

        // The first of the two flag-setting calls only logs; the second, from the other side, does
        // the delivery.
        if (deviceReady && sessionCalled) {
            // Posting to the web view's view runs the block on the UI thread, which the loadUrl
            // calls need.
            MainActivity.getWebView().getView().post(new Runnable() {
                        @Override
                        public void run() {
                            AppLog.logInfo("sessionCompletion before sessionCreationFinished " + getSessionJson());
                            // The JSON goes inside backticks so it reaches JS as a string, and the
                            // scope() && guard skips the call when body has no Angular scope yet.
                            MainActivity.getWebView().loadUrl("javascript:angular.element(document.body).scope() && angular.element(document.body).scope().sessionCreationFinished(`" + getSessionJson() + "`);");
                            // The sessionHandled, deepLinkHandled and intentHandled flags keep those
                            // callbacks to one delivery, even when this runs more than once.
                            if (!MainActivity.sessionHandled) {
                                MainActivity.handleSessionCreated();
                                MainActivity.sessionHandled = true;
                            }

                            if (!MainActivity.deepLinkHandled) {
                                if (MainActivity.getWebView() != null && MainActivity.appboyDeepLink != null) {
                                    // Each % in the payload becomes %25 so percent signs survive
                                    // the URL decoding of the javascript: URL.
                                    MainActivity.getWebView().loadUrl("javascript:angular.element(document.body).scope().appBoyCallBack(" + MainActivity.appboyDeepLink.toString().replace("%", "%25") + " );");
                                    MainActivity.deepLinkHandled = true;
                                }
                            }

                            // Unlike the two link callbacks this has no handled flag; clearing
                            // pendingMetadata after sending is what keeps it to one delivery per
                            // value.
                            if (MainActivity.getWebView() != null && MainActivity.pendingMetadata != null) {
                                MainActivity.getWebView().loadUrl("javascript:angular.element(document.body).scope().appboyInAppMessageCallBack(" + MainActivity.pendingMetadata.toString().replace("%", "%25") + " );");
                                MainActivity.pendingMetadata = null;
                            }

                            if (!MainActivity.intentHandled) {
                                if (MainActivity.getWebView() != null && MainActivity.kochavaDeepLink != null) {
                                    MainActivity.getWebView().loadUrl("javascript:angular.element(document.body).scope().kochavaCallBack (" + MainActivity.kochavaDeepLink.toString().replace("%", "%25") + " );");
                                    MainActivity.intentHandled = true;
                                }
                            }

                            // Only for launches from the widget, and only until appStateReported
                            // is set by the timer below.
                            if (MainActivity.openedFromWidget && !MainActivity.appStateReported) {
                                // Fires once after 1.5 s. Setting appStateReported keeps later
                                // completions from reporting the closed app state again.
                                CountDownTimer countDownTimer = new CountDownTimer(1500, 1500) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {

                                    }

                                    @Override
                                    public void onFinish() {
                                        try {
                                            MainActivity.appState.put("app_state", "closed");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        MainActivity.trackAppState();
                                        MainActivity.appStateReported = true;
                                    }
                                }.start();
                            }

                            // Ticks are ignored, so this acts as a single 3 s delay before
                            // triggerOmniturePush; it has no guard and starts on every completion
                            // that reaches here.
                            CountDownTimer countDownTimerOmniture = new CountDownTimer(3000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                }

                                @Override
                                public void onFinish() {
                                    MainActivity.triggerOmniturePush();
                                }
                            }.start();
                        }
                    }
            );
        }
    }

    /**
     * Stores the request header object.
     */
    public static void setRequestHeader(Object requestHeader) {
        // Stored as given; it becomes text only when getRequestHeader is read.
        SessionPlugin.requestHeader = requestHeader;
    }

    /**
     * This method call the required method on Native based on action coming from Js and pass a callback
     * function that caller Js method wait on to continue further.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        // With a nonzero status and an id present it replies at once; with a nonzero status and no
        // id it starts a request that answers this callback. While the status is still 0 this
        // branch sends no reply.
        if ("getSessionID".equals(action)) {
            if (sessionStatus != 0) {
                if (sessionId != null && sessionId.length() > 0) {
                    callbackContext.success(getSessionJson());
                } else {
                    requestSession(callbackContext);
                }
            }

            return true;
        }

        if ("setDeviceReadyStateInNative".equals(action)) {
            /* This is used to set the device-ready flag and notify session completion. */
            deviceReady = true;
            AppLog.logInfo("SET_DEVICE_READY ");
            notifySessionCompletion();
            return true;
        }

        if ("getVisitorID".equals(action)) {
            // Read from AppPreferences into a local that shadows the static visitorId field, which
            // stays unchanged.
            String visitorId = AppPreferences.getInstance(cordova.getActivity()).getVisitorId();
            AppLog.logInfo("visitorId is : " + visitorId);
            callbackContext.success(visitorId);

            return true;
        }

        // Clears the stored and static ids, then asks for a new session; the reply comes from
        // CreateSessionTask or, offline, straight from requestSession.
        if ("sessionExpiryCall".equals(action)) {
            AppPreferences.getInstance(cordova.getActivity()).onStringIgnored("");
            sessionId = "";
            requestSession(callbackContext);
            return true;
        }

        // Same clearing as an expiry, but no new request is made and the callback is not answered.
        if ("clearSession".equals(action)) {
            AppPreferences.getInstance(cordova.getActivity()).onStringIgnored("");
            sessionId = "";
            return true;
        }

        // Unknown actions get an error callback and false, which tells Cordova the action was not
        // handled.
        callbackContext.error("Invalid action");

        return false;
    }

    /**
     * This method will initialize session plugin by calling private method requestSession.
     */
    @Override
    protected void pluginInitialize() {
        AppLog.logInfo("Initializing session plugin");

        // The null callback sends the startup result through notifySessionCompletion instead of a
        // direct reply.
        requestSession(null);
    }

    /**
     * Starts CreateSessionTask to create a session.
     * Without network the session status is set to 3 and the result is reported right away.
     */
    private void requestSession(CallbackContext callbackContext) {

        if (AppHelper.isNetworkConnected(cordova.getActivity())) {
            task = new CreateSessionTask(cordova.getActivity(), callbackContext);
            // The country check picks the endpoint: getUrlDigitalCS when the country is in the
            // list, otherwise getUrlDigital.
            if (AppHelper.isCountryInList(cordova.getActivity().getApplicationContext())) {
                task.execute(AppPreferences.getInstance(cordova.getActivity()).getUrlDigitalCS());
            } else {
                task.execute(AppPreferences.getInstance(cordova.getActivity()).getUrlDigital());
            }
        } else {
            AppLog.logInfo("Network failure");

            // sessionId is not touched here, so the JSON carries status 3 with whatever id was
            // already stored.
            sessionStatus = 3;
            //Set boolean flag true as session creation process is finished
            sessionCalled = true;

            // At startup there is no caller to answer, so completion is queued on the UI thread
            // and still waits for deviceReady; a JS caller gets the status-3 JSON directly.
            if (callbackContext == null) {
                cordova.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifySessionCompletion();
                    }
                });
            } else {
                callbackContext.success(getSessionJson());
            }
        }
    }
}
