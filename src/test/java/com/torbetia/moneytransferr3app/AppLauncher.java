package com.torbetia.moneytransferr3app;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.torbetia.moneytransferr3app.plugins.SessionPlugin;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.PluginEntry;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StandInServer;

/**
 * Runs the app (README: the run command): starts the stand-in server on the port the bundled
 * environment names, then the Application and MainActivity under Robolectric, and prints what
 * the app shows. Run by name only; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void run() throws Exception {
        // The server comes up first and is closed when the run ends, freeing the port.
        try (StandInServer server = StandInServer.start(StandInServer.DEFAULT_PORT)) {
            System.out.println("Stand-in server: " + server.url());
            // prepare comes before restarting the Application.
            TestApp.prepare();
            // The Application came up before the server; it starts again as a new process would.
            TestApp.restartApplication();
            MainActivity activity = TestApp.startApp();
            WebView webView = (WebView) MainActivity.getWebView().getView();
            System.out.println("Page loaded: " + shadowOf(webView).getLastLoadedUrl());
            ConfigXmlParser config = new ConfigXmlParser();
            config.parse(activity);
            for (PluginEntry entry : config.getPluginEntries()) {
                System.out.println("Plugin registered: " + entry.service + " ("
                        + TestApp.plugin(entry.service).getClass().getName() + ")");
            }
            // Waits until the session plugin has run and the install has reached the server. Only
            // then is the request list printed complete.
            TestApp.idleUntil(() -> SessionPlugin.sessionCalled && server.last("/track/install") != null);
            for (StandInServer.Request request : server.requests) {
                System.out.println("Server received: " + request.method + " " + request.path);
            }
            // The web app's page reports that it is ready, as its deviceready handler does.
            TestApp.<SessionPlugin>plugin("SessionPlugin").execute("setDeviceReadyStateInNative", new JSONArray(), null);
            // Runs the page load the plugin posted, so the last loaded URL is the session page.
            ShadowLooper.idleMainLooper();
            System.out.println("Session handed to the web app: " + shadowOf(webView).getLastLoadedUrl());
        }
    }
}
