/*
 * Creates one shared holder on the first getInstance call, giving it an empty ConfigData so
 * settings starts out non-null.
 */
package com.welrovex.mobile.android.config;

import com.welrovex.mobile.android.FraudForceConfiguration;

/**
 * Holds the shared configuration
 */
public class ConfigHolder {
    public static ConfigHolder instance;

    public FraudForceConfiguration configuration;
    public ConfigData settings;

    public static ConfigHolder getInstance() {
        if (instance == null) {
            instance = new ConfigHolder();
            instance.settings = new ConfigData();
        }
        return instance;
    }
}
