package com.kochava.tracker.remoteconfig;

import androidx.annotation.NonNull;

import com.kochava.core.json.JsonObject;
import com.kochava.core.json.JsonObjectWrapper;
import com.kochava.core.util.internal.TimeUtils;

/**
 * Settings related to sessions.
 */
@SuppressWarnings({"InnerClassMayBeStatic", "unused"})
public final class SessionSettings
        implements SessionState
{
    private final static String kEnabled = "enabled";
    private final static String kMinimum = "minimum";
    private final static String kWindow = "window";

    /**
     * If the module is enabled.
     */
    private final boolean enabled;
    /**
     * The minimum duration in seconds.
     */
    private final double minimum;
    /**
     * The window duration in seconds.
     */
    private final double window;

    /**
     * Instantiates default settings as defined by the SDK.
     */
    @SuppressWarnings("NullableProblems")
    private SessionSettings() {
        // Sessions are enabled by default with a thirty second minimum and a ten minute window,
        // the same fallbacks as fromJson.
        enabled = true;
        minimum = 30.0;
        window = 600.0;
    }

    /**
     * Returns a settings object with the default values.
     *
     * @return A default state. Never null.
     */
    public static @NonNull SessionState createDefault() {
        return new SessionSettings();
    }

    /**
     * Deserializes a JSON object into a state.
     *
     * @param json        The JSON object to deserialize.
     * @return The de-serialized state.
     */
    public static @NonNull SessionState fromJson(@NonNull final JsonObject json) {
        final boolean enabled = json.getBoolean(kEnabled, true);
        final double minimum = json.getDouble(kMinimum, 30.0);
        final double window = json.getDouble(kWindow, 600.0);

        return new SessionSettings(enabled, minimum, window);
    }

    private SessionSettings(final boolean enabled,
                            final double minimum,
                            final double window) {
        this.enabled = enabled;
        this.minimum = minimum;
        this.window = window;
    }

    @Override
    public long getWindowMillis() {
        // The default window of 600.0 seconds converts to 600000 milliseconds.
        return TimeUtils.toMillis(window);
    }

    @Override
    public long getMinimumMillis() {
        // The default minimum of 30.0 seconds converts to 30000 milliseconds.
        return TimeUtils.toMillis(minimum);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public @NonNull JsonObject toJson() {
        final JsonObject json = JsonObjectWrapper.createEmpty();

        json.putBoolean(kEnabled, enabled);
        // Both durations are written in seconds, the unit fromJson expects.
        json.putDouble(kMinimum, minimum);
        json.putDouble(kWindow, window);
        return json;
    }
}
