// Stand-in for Adobe's Mobile Core SDK (the SDK is not served here): configureWithAppID, start
// with a callback and trackAction. It records what it is given.
package com.adobe.marketing.mobile;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Records each call in public static fields and sends nothing to Adobe.
 */
public class MobileCore {

    public static Application application;
    public static LoggingMode logLevel;
    public static MobilePrivacyStatus privacyStatus;
    public static String appId;
    public static boolean started;
    public static final List<String> extensions = new ArrayList<>();
    public static final List<String> actions = new ArrayList<>();
    public static final List<Map<String, String>> actionData = new ArrayList<>();

    public interface Callback<T> {
        void call(T value);
    }

    public static void setApplication(Application app) {
        application = app;
    }

    public static void setLogLevel(LoggingMode mode) {
        logLevel = mode;
    }

    public static void setPrivacyStatus(MobilePrivacyStatus status) {
        privacyStatus = status;
    }

    static void registerExtension(String name) {
        if (application == null) {
            throw new IllegalStateException("setApplication must come before " + name);
        }
        extensions.add(name);
    }

    public static void configureWithAppID(String id) {
        appId = id;
    }

    /**
     * Calls back at once with null, rather than after the SDK has started.
     */
    public static void start(Callback<Object> callback) {
        started = true;
        callback.call(null);
    }

    public static void trackAction(String action, Map<String, String> data) {
        actions.add(action);
        actionData.add(data);
    }
}
