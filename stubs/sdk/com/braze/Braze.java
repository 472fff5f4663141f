// Stand-in for the Braze engagement SDK (the SDK is not served here): keeps the configuration it
// was given and the instance the app asks for, and holds the content cards that Braze's service
// sends (none until a card arrives).
package com.braze;

import android.content.Context;

import com.braze.configuration.BrazeConfig;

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
}
