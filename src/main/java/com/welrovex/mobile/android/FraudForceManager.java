package com.welrovex.mobile.android;

import android.content.Context;

import com.welrovex.mobile.android.config.ConfigHolder;

/**
 * Entry point of the fraud SDK: initialize keeps the app's configuration in the shared
 * ConfigHolder, where the rest of the SDK reads it.
 */
public class FraudForceManager {
    private static FraudForceManager instance;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized FraudForceManager getInstance() {
        if (instance == null) {
            instance = new FraudForceManager();
        }
        return instance;
    }

    public void initialize(FraudForceConfiguration configuration, Context context) {
        // Each call replaces the configuration held, so the latest initialize wins.
        ConfigHolder.getInstance().configuration = configuration;
    }
}
