// Stand-in for the Braze engagement SDK (the SDK is not served here): keeps the configuration it
// was given and the instance the app asks for.
package com.braze;

import android.content.Context;

import com.braze.configuration.BrazeConfig;

public class Braze {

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
}
