package com.torbetia.moneytransferr3app;

import android.content.Context;
import android.os.Bundle;

import com.torbetia.moneytransferr3app.application.AppPreferences;
import com.torbetia.moneytransferr3app.v.AppLog;

import org.apache.cordova.CordovaActivity;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The launcher: a Cordova activity that hosts the web app. At start it picks the backend URLs of
 * the chosen environment and loads the page that config.xml names.
 */
public class MainActivity extends CordovaActivity {

    /** The environment file: written under getDir("root") by the web app, or bundled in assets. */
    public static final String ENVIRONMENT_FILE = "environment.json";

    /** The environment used when no host name is chosen or the file does not list it. */
    public static final String DEFAULT_HOST = "PROD";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkRootAndStart();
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
     * Loads the web app's start page.
     */
    public void loadWebApp() {
        loadUrl(launchUrl);
    }
}
