package com.torbetia.moneytransferr3app;

import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.PluginEntry;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        try (StandInServer server = StandInServer.start(StandInServer.DEFAULT_PORT)) {
            System.out.println("Stand-in server: " + server.url());
            TestApp.prepare();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            for (int i = 0; i < 50; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
            }
            WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            ConfigXmlParser config = new ConfigXmlParser();
            config.parse(activity);
            System.out.println("Page loaded: " + config.getLaunchUrl());
            for (PluginEntry entry : config.getPluginEntries()) {
                System.out.println("Plugin registered: " + entry.service + " (" + entry.pluginClass + ")");
            }
            System.out.println("Last loaded into the web view: " + shadowOf(webView).getLastLoadedUrl());
            for (StandInServer.Request request : server.requests) {
                System.out.println("Server received: " + request.method + " " + request.path);
            }
        }
    }
}
