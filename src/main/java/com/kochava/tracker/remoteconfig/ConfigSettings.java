package com.kochava.tracker.remoteconfig;

import androidx.annotation.NonNull;

import com.kochava.core.json.JsonObject;
import com.kochava.core.json.JsonObjectWrapper;
import com.kochava.core.util.internal.TimeUtils;

/**
 * Settings which describe how to retrieve configuration information.
 */
@SuppressWarnings({"InnerClassMayBeStatic", "unused"})
public final class ConfigSettings
        implements ConfigState
{
    private final static String kStaleness = "staleness";
    private final static String kInitToken = "init_token";

    /**
     * The duration in seconds until a configuration is considered stale.
     */
    private final double staleness;
    /**
     * The init token.
     */
    private final @NonNull String initToken;

    /**
     * Instantiates default settings as defined by the SDK.
     */
    @SuppressWarnings("NullableProblems")
    private ConfigSettings() {
        // The default staleness is 14400 seconds, which is four hours, matching the fromJson
        // fallback.
        staleness = 14400.0;
        initToken = "";
    }

    /**
     * Returns a settings object with the default values.
     *
     * @return A default state. Never null.
     */
    public static @NonNull ConfigState createDefault() {
        return new ConfigSettings();
    }

    /**
     * Deserializes a JSON object into a state.
     *
     * @param json        The JSON object to deserialize.
     * @return The de-serialized state.
     */
    public static @NonNull ConfigState fromJson(@NonNull final JsonObject json) {
        final double staleness = json.getDouble(kStaleness, 14400.0);
        // A missing init token becomes an empty string rather than null.
        final String initToken = json.getString(kInitToken, "");

        return new ConfigSettings(staleness, initToken);
    }

    private ConfigSettings(final double staleness,
                           @NonNull final String initToken) {
        this.staleness = staleness;
        this.initToken = initToken;
    }

    @Override
    @NonNull
    public String getInitToken() {
        return initToken;
    }

    @Override
    public long getStalenessMillis() {
        // The default 14400.0 seconds converts to 14400000 milliseconds.
        return TimeUtils.toMillis(staleness);
    }

    @Override
    public @NonNull JsonObject toJson() {
        final JsonObject json = JsonObjectWrapper.createEmpty();

        // Staleness is written in seconds so that fromJson can read it back with the same units.
        json.putDouble(kStaleness, staleness);
        json.putString(kInitToken, initToken);
        return json;
    }
}
