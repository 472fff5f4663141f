// Stand-in for the support SDK's public entry (the SDK is not served here). install starts the
// SDK's own internals in app/ (its logger, its runtime against the support service at the domain,
// and the lifecycle monitor that the manualLifecycleTracking flag picks a handler for);
// setLanguage sets the language; the show methods open the support screens: a FAQ section, one
// FAQ, a conversation and the FAQ list.
package com.helpshift;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import app.core.AppRuntime;
import app.lifecycle.AppLifecycleMonitor;
import app.lifecycle.AppStateListener;
import app.logging.AndroidLogSink;
import app.logging.AppLogger;

public class Helpshift {

    public static String appId;
    public static String language;

    public static void install(Application application, String appId, String domain, Map<String, Object> config)
            throws UnsupportedOSVersionException {
        // Here a missing id or domain throws this exception; Helpshift throws it for an
        // unsupported Android version.
        if (appId == null || appId.isEmpty() || domain == null || domain.isEmpty()) {
            throw new UnsupportedOSVersionException("Install needs an app id and a domain");
        }
        Helpshift.appId = appId;
        AppLogger.setSink(new AndroidLogSink(true, true));
        AppRuntime.init(appId, domain);
        boolean manual = Boolean.TRUE.equals(config.get("manualLifecycleTracking"));
        AppLifecycleMonitor.getInstance().start(application, manual, new AppStateListener());
        if (manual) {
            // Installed from the app's activity: in manual tracking that is the app's foreground.
            AppLifecycleMonitor.getInstance().notifyForeground();
        }
    }

    public static void setLanguage(String language) {
        Helpshift.language = language;
    }

    private static void show(Activity activity, String screen, String id, Map<String, ?> config) {
        Intent intent = new Intent(activity, SupportScreen.class)
                .putExtra(SupportScreen.SCREEN, screen)
                .putExtra(SupportScreen.ID, id)
                .putExtra(SupportScreen.LANGUAGE, language)
                .putExtra(SupportScreen.CONFIG, new HashMap<>(config));
        activity.startActivity(intent);
    }

    public static void showFAQSection(Activity activity, String sectionId, Map<String, Object> config) {
        show(activity, "FAQ section", sectionId, config);
    }

    public static void showSingleFAQ(Activity activity, String faqId, Map<String, Object> config) {
        show(activity, "FAQ", faqId, config);
    }

    public static void showConversation(Activity activity, Map<String, Object> config) {
        show(activity, "Conversation", null, config);
    }

    public static void showFAQs(Activity activity, Map<String, Object> config) {
        show(activity, "FAQs", null, config);
    }
}
