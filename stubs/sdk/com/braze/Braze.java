// Stand-in for the Braze engagement SDK (the SDK is not served here): keeps the configuration it
// was given and the instance the app asks for, holds the content cards that Braze's service
// sends (none until a card arrives), the device's id, the current user and the custom events
// logged.
package com.braze;

import android.content.Context;

import com.braze.configuration.BrazeConfig;
import com.braze.models.outgoing.BrazeProperties;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Braze {

    /** A content card: its text and whether the user has seen it. */
    public static class ContentCard {
        public final String title;
        public final String description;
        public boolean viewed;

        public ContentCard(String title, String description) {
            this.title = title;
            this.description = description;
        }
    }

    public final List<ContentCard> contentCards = new CopyOnWriteArrayList<>();

    /** A custom event as logged: its name and properties (null when it has none). */
    public static class CustomEvent {
        public final String name;
        public final BrazeProperties properties;

        CustomEvent(String name, BrazeProperties properties) {
            this.name = name;
            this.properties = properties;
        }
    }

    public final List<CustomEvent> customEvents = new CopyOnWriteArrayList<>();
    private final String deviceId = java.util.UUID.randomUUID().toString();
    private BrazeUser currentUser = new BrazeUser(null);

    private static BrazeConfig configuration;
    private static Braze instance;

    public static boolean configure(Context context, BrazeConfig config) {
        configuration = config;
        return true;
    }

    public static BrazeConfig getConfiguration() {
        return configuration;
    }

    public static synchronized Braze getInstance(Context context) {
        if (instance == null) {
            instance = new Braze();
        }
        return instance;
    }

    public int getContentCardCount() {
        return contentCards.size();
    }

    public int getContentCardUnviewedCount() {
        int unviewed = 0;
        for (ContentCard card : contentCards) {
            unviewed += card.viewed ? 0 : 1;
        }
        return unviewed;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public BrazeUser getCurrentUser() {
        return currentUser;
    }

    /** Identifies the user; a new user id starts a new user. */
    public void changeUser(String userId) {
        if (userId != null && !userId.equals(currentUser.getUserId())) {
            currentUser = new BrazeUser(userId);
        }
    }

    public void logCustomEvent(String name) {
        customEvents.add(new CustomEvent(name, null));
    }

    public void logCustomEvent(String name, BrazeProperties properties) {
        customEvents.add(new CustomEvent(name, properties));
    }
}
