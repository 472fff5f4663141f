package com.kochava.tracker.remoteconfig;

import androidx.annotation.NonNull;

import com.kochava.core.json.JsonObject;
import com.kochava.core.json.JsonObjectWrapper;

/**
 * Settings related to GDPR and the region of the current device.
 */
@SuppressWarnings({"InnerClassMayBeStatic", "unused"})
public final class GdprSettings
        implements GdprState
{
    // These keys must match the ones the server sends and the ones written by toJson, or stored
    // settings will read back as defaults.
    private final static String kGdprEnabled = "gdpr_enabled";
    private final static String kGdprApplies = "gdpr_applies";

    /**
     * If GDPR handling is enabled.
     */
    private final boolean gdprEnabled;
    /**
     * If the user's device resides in a GDPR region.
     */
    private final boolean gdprApplies;

    /**
     * Instantiates default settings as defined by the SDK.
     */
    @SuppressWarnings("NullableProblems")
    private GdprSettings() {
        // Both flags default to false, the same values fromJson uses when a key is absent, so
        // missing data behaves like the default state.
        gdprEnabled = false;
        gdprApplies = false;
    }

    /**
     * Returns a settings object with the default values.
     *
     * @return A default state. Never null.
     */
    public static @NonNull GdprState createDefault() {
        return new GdprSettings();
    }

    /**
     * Deserializes a JSON object into a state.
     *
     * @param json        The JSON object to deserialize.
     * @return The de-serialized state.
     */
    public static @NonNull GdprState fromJson(@NonNull final JsonObject json) {
        // A missing or non-boolean value falls back to false.
        final boolean gdprEnabled = json.getBoolean(kGdprEnabled, false);
        final boolean gdprApplies = json.getBoolean(kGdprApplies, false);

        return new GdprSettings(gdprEnabled, gdprApplies);
    }

    private GdprSettings(final boolean gdprEnabled,
                         final boolean gdprApplies) {
        this.gdprEnabled = gdprEnabled;
        this.gdprApplies = gdprApplies;
    }

    @Override
    public boolean getGdprApplies() {
        return gdprApplies;
    }

    @Override
    public boolean getGdprEnabled() {
        return gdprEnabled;
    }

    @Override
    public @NonNull JsonObject toJson() {
        final JsonObject json = JsonObjectWrapper.createEmpty();

        // Both flags are always written, so a round trip through toJson and fromJson keeps the
        // values.
        json.putBoolean(kGdprEnabled, gdprEnabled);
        json.putBoolean(kGdprApplies, gdprApplies);
        return json;
    }
}
