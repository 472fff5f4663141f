package com.kochava.tracker.remoteconfig;

import androidx.annotation.NonNull;

import com.kochava.core.json.JsonObject;
import com.kochava.core.json.JsonObjectWrapper;

/**
 * Settings which indicate when to send an event.
 */
@SuppressWarnings({"InnerClassMayBeStatic", "unused"})
public final class ResendSettings
        implements ResendState
{
    private final static String kEnabled = "enabled";
    private final static String kResendId = "resend_id";

    /**
     * If the request is enabled.
     */
    private final boolean enabled;
    /**
     * The resend identifier.
     */
    private final @NonNull String resendId;

    /**
     * Instantiates default settings as defined by the SDK.
     */
    @SuppressWarnings("NullableProblems")
    private ResendSettings() {
        // Disabled with an empty resend identifier is the default, matching the fallbacks in
        // fromJson.
        enabled = false;
        resendId = "";
    }

    /**
     * Returns a settings object with the default values.
     *
     * @return A default state. Never null.
     */
    public static @NonNull ResendState createDefault() {
        return new ResendSettings();
    }

    /**
     * Deserializes a JSON object into a state.
     *
     * @param json        The JSON object to deserialize.
     * @return The de-serialized state.
     */
    public static @NonNull ResendState fromJson(@NonNull final JsonObject json) {
        final boolean enabled = json.getBoolean(kEnabled, false);
        // A missing identifier becomes an empty string, never null, which keeps the NonNull
        // contract of getResendId.
        final String resendId = json.getString(kResendId, "");

        return new ResendSettings(enabled, resendId);
    }

    private ResendSettings(final boolean enabled,
                           @NonNull final String resendId) {
        this.enabled = enabled;
        this.resendId = resendId;
    }

    @Override
    @NonNull
    public String getResendId() {
        return resendId;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public @NonNull JsonObject toJson() {
        final JsonObject json = JsonObjectWrapper.createEmpty();

        // Both fields are always written, so the identifier survives a round trip even when empty.
        json.putBoolean(kEnabled, enabled);
        json.putString(kResendId, resendId);
        return json;
    }
}
