package com.kochava.tracker.remoteconfig;

import androidx.annotation.NonNull;

import com.kochava.core.json.JsonObject;
import com.kochava.core.json.JsonObjectWrapper;
import com.kochava.core.util.internal.TimeUtils;

/**
 * Settings related to attribution.
 */
@SuppressWarnings({"InnerClassMayBeStatic", "unused"})
public final class AttributionSettings
        implements AttributionState
{
    private final static String kEnabled = "enabled";
    private final static String kWait = "wait";

    /**
     * If the module is enabled.
     */
    private final boolean enabled;
    /**
     * The duration in seconds to wait for attribution.
     */
    private final double waitSeconds;

    /**
     * Instantiates default settings as defined by the SDK.
     */
    @SuppressWarnings("NullableProblems")
    private AttributionSettings() {
        // Attribution is enabled by default with a three second wait, and fromJson uses the same
        // fallbacks.
        enabled = true;
        waitSeconds = 3.0;
    }

    /**
     * Returns a settings object with the default values.
     *
     * @return A default state. Never null.
     */
    public static @NonNull AttributionState createDefault() {
        return new AttributionSettings();
    }

    /**
     * Deserializes a JSON object into a state.
     *
     * @param json        The JSON object to deserialize.
     * @return The de-serialized state.
     */
    public static @NonNull AttributionState fromJson(@NonNull final JsonObject json) {
        final boolean enable = json.getBoolean(kEnabled, true);
        // The wait is kept in decimal seconds and only converted to milliseconds on read, so
        // toJson writes back the original server value.
        final double waitSeconds = json.getDouble(kWait, 3.0);

        return new AttributionSettings(enable, waitSeconds);
    }

    private AttributionSettings(final boolean enabled,
                                final double waitSeconds) {
        this.enabled = enabled;
        this.waitSeconds = waitSeconds;
    }

    @Override
    public long getWaitMillis() {
        // Fractional seconds are converted to milliseconds here; for example the default 3.0
        // seconds gives 3000 milliseconds.
        return TimeUtils.toMillis(waitSeconds);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public @NonNull JsonObject toJson() {
        final JsonObject json = JsonObjectWrapper.createEmpty();

        json.putBoolean(kEnabled, enabled);
        // The wait is stored under the same key in seconds, not milliseconds, so fromJson reads it
        // back unchanged.
        json.putDouble(kWait, waitSeconds);
        return json;
    }
}
