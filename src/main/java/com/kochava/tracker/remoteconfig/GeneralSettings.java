package com.kochava.tracker.remoteconfig;

import androidx.annotation.NonNull;

import com.kochava.core.json.JsonObject;
import com.kochava.core.json.JsonObjectWrapper;

/**
 * General settings
 */
@SuppressWarnings({"InnerClassMayBeStatic", "unused"})
public final class GeneralSettings
        implements GeneralState
{
    private final static String kSdkDisabled = "sdk_disabled";
    private final static String kServertime = "servertime";
    private final static String kAppIdOverride = "app_id_override";
    private final static String kDeviceIdOverride = "device_id_override";

    /**
     * If the SDK is disabled.
     */
    private final boolean sdkDisabled;
    /**
     * The server time in seconds.
     */
    private final double servertime;
    /**
     * The app identifier override value.
     */
    private final @NonNull String appIdOverride;
    /**
     * The device identifier override value.
     */
    private final @NonNull String deviceIdOverride;

    /**
     * Instantiates default settings as defined by the SDK.
     */
    @SuppressWarnings("NullableProblems")
    private GeneralSettings() {
        // The defaults leave the SDK enabled, the server time at zero and both overrides empty,
        // matching the fallbacks in fromJson.
        sdkDisabled = false;
        servertime = 0.0;
        appIdOverride = "";
        deviceIdOverride = "";
    }

    /**
     * Returns a settings object with the default values.
     *
     * @return A default state. Never null.
     */
    public static @NonNull GeneralState createDefault() {
        return new GeneralSettings();
    }

    /**
     * Deserializes a JSON object into a state.
     *
     * @param json        The JSON object to deserialize.
     * @return The de-serialized state.
     */
    public static @NonNull GeneralState fromJson(@NonNull final JsonObject json) {
        final boolean sdkDisabled = json.getBoolean(kSdkDisabled, false);
        // The server time is parsed and persisted but has no getter in the state interface.
        final double servertime = json.getDouble(kServertime, 0.0);
        // A missing override becomes an empty string, never null, so callers must treat an empty
        // string as no override.
        final String appIdOverride = json.getString(kAppIdOverride, "");
        final String deviceIdOverride = json.getString(kDeviceIdOverride, "");

        return new GeneralSettings(
                sdkDisabled, servertime, appIdOverride, deviceIdOverride);
    }

    private GeneralSettings(final boolean sdkDisabled,
                            final double servertime,
                            @NonNull final String appIdOverride,
                            @NonNull final String deviceIdOverride) {
        this.sdkDisabled = sdkDisabled;
        this.servertime = servertime;
        this.appIdOverride = appIdOverride;
        this.deviceIdOverride = deviceIdOverride;
    }

    @Override
    @NonNull
    public String getAppIdOverride() {
        return appIdOverride;
    }

    @Override
    @NonNull
    public String getDeviceIdOverride() {
        return deviceIdOverride;
    }

    @Override
    public boolean isSdkDisabled() {
        return sdkDisabled;
    }

    @Override
    public @NonNull JsonObject toJson() {
        final JsonObject json = JsonObjectWrapper.createEmpty();

        json.putBoolean(kSdkDisabled, sdkDisabled);
        // The server time is written back even though nothing reads it through the interface.
        json.putDouble(kServertime, servertime);
        json.putString(kAppIdOverride, appIdOverride);
        json.putString(kDeviceIdOverride, deviceIdOverride);
        return json;
    }
}
