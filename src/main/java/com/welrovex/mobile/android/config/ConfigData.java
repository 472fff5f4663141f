package com.welrovex.mobile.android.config;

/**
 * Settings read from the configuration
 */
public class ConfigData {
    /**
     * Both arrays stay null until a config sets them or a stale file clears them.
     */
    public String[] suLocations;
    public String[] appList;
    public String jsonHash;
}
