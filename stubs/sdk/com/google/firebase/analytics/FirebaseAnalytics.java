// Stand-in for Firebase Analytics (the SDK and its service are not served here): keeps the events
// logged, by name.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAnalytics {

    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public final List<String> events = new CopyOnWriteArrayList<>();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        // Only the name is kept; the params are dropped, unlike Firebase, which logs them with the
        // event.
        events.add(name);
    }
}
