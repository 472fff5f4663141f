package com.torbetia.moneytransferr3app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.adobe.marketing.mobile.MobileCore;
import com.torbetia.moneytransferr3app.application.AppPreferences;
import com.torbetia.moneytransferr3app.v.AppLog;
import com.torbetia.moneytransferr3app.v.HelpshiftLauncher;
import com.wu.widget.FxWidget;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 * The launcher: a Cordova activity that hosts the web app. At start it picks the backend URLs of
 * the chosen environment and loads the page that config.xml names.
 */
public class MainActivity extends CordovaActivity {

    /** The environment file: written under getDir("root") by the web app, or bundled in assets. */
    public static final String ENVIRONMENT_FILE = "environment.json";

    /** The environment used when no host name is chosen or the file does not list it. */
    public static final String DEFAULT_HOST = "PROD";

    /** Deep-link values from an "appboyurl" link, waiting for the web app's appBoyCallBack. */
    public static JSONObject checkInAppUpdate;
    public static boolean deepLinkHandled;
    /** Deep-link values from a "kochavaurl" link, waiting for the web app's kochavaCallBack. */
    public static JSONObject initializeSiftScience;
    public static boolean intentHandled;
    /** An in-app message waiting for the web app's appboyInAppMessageCallBack. */
    public static JSONObject pendingMetadata;
    /** Set once the first session has been handed on. */
    public static boolean branchReady;
    public static boolean openedFromWidget;
    /** Set once the app state has been reported to Adobe. */
    public static boolean adobeEnabled;
    /** The app state reported to Adobe. */
    public static JSONObject enableWidget = new JSONObject();

    private static MainActivity current;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        openedFromWidget = getIntent().getBooleanExtra(FxWidget.IS_TRIGGERED_FROM_WIDGET, false);
        HelpshiftLauncher.initHelpshift(this);
        checkRootAndStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.getBooleanExtra(FxWidget.IS_TRIGGERED_FROM_WIDGET, false)) {
            // A shortcut used while the app runs: the app state is reported at once.
            openedFromWidget = true;
            try {
                enableWidget.put("app_state", "open");
            } catch (JSONException e) {
                AppLog.logErrorWithException("App state not recorded", e);
            }
            trackAppState();
            adobeEnabled = true;
            loadWebApp();
        }
    }

    /**
     * The web view of the running activity, or null before it exists.
     */
    public static CordovaWebView getWebView() {
        return current == null ? null : current.appView;
    }

    /**
     * Runs once, when the first server session has reached the web app.
     */
    public static void handleSessionCreated() {
        AppLog.logInfo("Session created and handed to the web app");
    }

    /**
     * Reports the app state (enableWidget) to Adobe.
     */
    public static void trackAppState() {
        HashMap<String, String> data = new HashMap<>();
        for (Iterator<String> keys = enableWidget.keys(); keys.hasNext(); ) {
            String key = keys.next();
            data.put(key, enableWidget.optString(key));
        }
        MobileCore.p("AppState", data);
    }

    /**
     * Reports the launch to Adobe with the user's language and country.
     */
    public static void triggerOmniturePush() {
        if (current == null) {
            return;
        }
        AppPreferences prefs = AppPreferences.getInstance(current);
        HashMap<String, String> data = new HashMap<>();
        data.put("language", prefs.getShortUserLanguage().toLowerCase(Locale.ROOT));
        data.put("country", prefs.getUserCountry());
        MobileCore.p("App Launch", data);
    }

    /**
     * Reads the environment for the chosen host name, stores its URLs and loads the web app.
     */
    public void checkRootAndStart() {
        AppPreferences prefs = AppPreferences.getInstance(this);
        try {
            JSONObject environments = new JSONObject(readEnvironmentFile());
            JSONObject environment = environments.optJSONObject(prefs.getHostName());
            if (environment == null) {
                environment = environments.getJSONObject(DEFAULT_HOST);
            }
            prefs.setUrlDigital(environment.optString("urlDigital"));
            prefs.setUrlDigitalCS(environment.optString("urlDigitalCS"));
            prefs.setUrlRetail(environment.optString("urlRetail"));
            prefs.setUrlWuDomain(environment.optString("urlWuDomain"));
        } catch (IOException | JSONException e) {
            AppLog.logErrorWithException("Environment could not be read", e);
        }
        loadWebApp();
    }

    private String readEnvironmentFile() throws IOException {
        File file = new File(getDir("root", Context.MODE_PRIVATE), ENVIRONMENT_FILE);
        try (InputStream in = file.exists() ? new FileInputStream(file) : getAssets().open(ENVIRONMENT_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /**
     * Loads the web app's start page, at the flow a widget shortcut names when it opened the app.
     */
    public void loadWebApp() {
        String flow = getIntent().getStringExtra(FxWidget.WIDGET_FLOW);
        if (getIntent().getBooleanExtra(FxWidget.IS_TRIGGERED_FROM_WIDGET, false) && flow != null) {
            try {
                enableWidget.put("widget_flow", flow);
            } catch (JSONException e) {
                AppLog.logErrorWithException("Widget flow not recorded", e);
            }
            loadUrl(launchUrl + "#/" + flow);
        } else {
            loadUrl(launchUrl);
        }
    }
}
