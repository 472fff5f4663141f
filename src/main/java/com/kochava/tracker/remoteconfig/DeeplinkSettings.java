package com.kochava.tracker.remoteconfig;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.JsonObject;
import com.kochava.core.json.JsonObjectWrapper;
import com.kochava.core.util.internal.TimeUtils;

/**
 * Settings for deferred deeplink delivery.
 */
@SuppressWarnings({"InnerClassMayBeStatic", "unused"})
public final class DeeplinkSettings
        implements DeeplinkState
{
    private final static String kAllowDeferred = "allow_deferred";
    private final static String kTimeoutMinimum = "timeout_minimum";
    private final static String kTimeoutMaximum = "timeout_maximum";
    private final static String kDeferredPrefetch = "deferred_prefetch";

    /**
     * If deferred deeplinks are allowed.
     */
    private final boolean allowDeferred;
    /**
     * The minimum duration in seconds to wait for a deferred deeplink.
     */
    private final double timeoutMinimum;
    /**
     * The maximum duration in seconds to wait for a deferred deeplink.
     */
    private final double timeoutMaximum;
    /**
     * The deeplink prefetch settings, if any.
     */
    private final @Nullable DeeplinkPrefetchState deferredPrefetch;

    /**
     * Instantiates default settings as defined by the SDK.
     */
    @SuppressWarnings("NullableProblems")
    private DeeplinkSettings() {
        // The defaults are deferred deeplinks allowed, a quarter second minimum, a thirty second
        // maximum and no prefetch state.
        allowDeferred = true;
        timeoutMinimum = 0.25;
        timeoutMaximum = 30.0;
        // No prefetch data is the default, so getDeferredPrefetch can return null here.
        deferredPrefetch = null;
    }

    /**
     * Returns a settings object with the default values.
     *
     * @return A default state. Never null.
     */
    public static @NonNull DeeplinkState createDefault() {
        return new DeeplinkSettings();
    }

    /**
     * Deserializes a JSON object into a state.
     *
     * @param json        The JSON object to deserialize.
     * @return The de-serialized state.
     */
    public static @NonNull DeeplinkState fromJson(@NonNull final JsonObject json) {
        final boolean allowDeferred = json.getBoolean(kAllowDeferred, true);
        // The fallback minimum of 0.25 seconds becomes 250 milliseconds through the getter.
        final double timeoutMinimum = json.getDouble(kTimeoutMinimum, 0.25);
        final double timeoutMaximum = json.getDouble(kTimeoutMaximum, 30.0);
        // With the flag set to false a missing prefetch object returns null instead of an empty
        // object, so absence stays distinct from an empty payload.
        final JsonObject deferredPrefetchJson = json.getJsonObject(kDeferredPrefetch, false);
        // The prefetch state is only built when the key is present; otherwise the field stays
        // null.
        final DeeplinkPrefetchState deferredPrefetch =
                deferredPrefetchJson != null ? DeeplinkPrefetchSettings.fromJson(deferredPrefetchJson) : null;

        return new DeeplinkSettings(allowDeferred, timeoutMinimum, timeoutMaximum, deferredPrefetch);
    }

    private DeeplinkSettings(final boolean allowDeferred,
                             final double timeoutMinimum,
                             final double timeoutMaximum,
                             @Nullable final DeeplinkPrefetchState deferredPrefetch) {
        this.allowDeferred = allowDeferred;
        this.timeoutMinimum = timeoutMinimum;
        this.timeoutMaximum = timeoutMaximum;
        this.deferredPrefetch = deferredPrefetch;
    }

    @Override
    public @Nullable DeeplinkPrefetchState getDeferredPrefetch() {
        return deferredPrefetch;
    }

    @Override
    public boolean isAllowDeferred() {
        return allowDeferred;
    }

    @Override
    public long getTimeoutMinimumMillis() {
        // Fractional seconds keep their precision; 0.25 becomes 250 milliseconds.
        return TimeUtils.toMillis(timeoutMinimum);
    }

    @Override
    public long getTimeoutMaximumMillis() {
        return TimeUtils.toMillis(timeoutMaximum);
    }

    @Override
    public @NonNull JsonObject toJson() {
        final JsonObject json = JsonObjectWrapper.createEmpty();

        json.putBoolean(kAllowDeferred, allowDeferred);
        json.putDouble(kTimeoutMinimum, timeoutMinimum);
        json.putDouble(kTimeoutMaximum, timeoutMaximum);

        // The prefetch key is omitted when there is no prefetch state, so reading the result back
        // yields null again.
        if (deferredPrefetch != null) {
            json.putJsonObject(kDeferredPrefetch, deferredPrefetch.toJson());
        }
        return json;
    }
}
