// Stand-in for the Braze SDK's push handoff (the SDK is not served here): takes the messages that
// Braze sent (marked with Braze's "_ab" data key) and keeps them for the Braze instance.
package com.braze.push;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class BrazeFirebaseMessagingService {

    /** The data of each Braze push handed over. */
    public static final List<Map<String, String>> handled = new CopyOnWriteArrayList<>();

    public static boolean handleBrazeRemoteMessage(Context context, RemoteMessage message) {
        if (!"true".equals(message.getData().get("_ab"))) {
            return false;
        }
        handled.add(message.getData());
        return true;
    }
}
