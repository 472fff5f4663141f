package com.kochava.tracker.remoteconfig;

import androidx.annotation.NonNull;

import com.kochava.core.json.JsonObject;
import com.kochava.core.json.JsonObjectWrapper;
import com.kochava.core.util.internal.TimeUtils;

/**
 * Settings that describe how to perform requests.
 */
@SuppressWarnings({"InnerClassMayBeStatic", "unused"})
public final class NetworkSettings
        implements NetworkState
{
    private final static String kEnabled = "enabled";
    private final static String kRetries = "retries";
    private final static String kRetryWait = "retry_wait";
    private final static String kTimeout = "timeout";

    /**
     * If the request is enabled.
     */
    private final boolean enabled;
    /**
     * The maximum number of retries.
     */
    private final int retries;
    /**
     * The duration in seconds to wait between tries.
     */
    private final double retryWait;
    /**
     * The request timeout in seconds.
     */
    private final double timeout;

    /**
     * Instantiates default settings as defined by the SDK.
     */
    @SuppressWarnings("NullableProblems")
    private NetworkSettings() {
        // The defaults are one retry, one second between tries and a ten second timeout, the same
        // fallbacks as fromJson.
        enabled = true;
        retries = 1;
        retryWait = 1.0;
        timeout = 10.0;
    }

    /**
     * Returns a settings object with the default values.
     *
     * @return A default state. Never null.
     */
    public static @NonNull NetworkState createDefault() {
        return new NetworkSettings();
    }

    /**
     * Deserializes a JSON object into a state.
     *
     * @param json        The JSON object to deserialize.
     * @return The de-serialized state.
     */
    public static @NonNull NetworkState fromJson(@NonNull final JsonObject json) {
        final boolean enabled = json.getBoolean(kEnabled, true);
        // A missing retries value falls back to 1.
        final int retries = json.getInteger(kRetries, 1);
        // The retry wait is parsed and persisted but has no getter in the state interface.
        final double retryWait = json.getDouble(kRetryWait, 1.0);
        final double timeout = json.getDouble(kTimeout, 10.0);

        return new NetworkSettings(
                enabled,
                retries,
                retryWait,
                timeout);
    }

    private NetworkSettings(final boolean enabled,
                            final int retries,
                            final double retryWait,
                            final double timeout) {
        this.enabled = enabled;
        this.retries = retries;
        this.retryWait = retryWait;
        this.timeout = timeout;
    }

    @Override
    public long getTimeoutMillis() {
        // The timeout is converted from decimal seconds; the default 10.0 seconds gives 10000
        // milliseconds.
        return TimeUtils.toMillis(timeout);
    }

    @Override
    public int getRetries() {
        return retries;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public @NonNull JsonObject toJson() {
        final JsonObject json = JsonObjectWrapper.createEmpty();

        json.putBoolean(kEnabled, enabled);
        json.putInt(kRetries, retries);
        // The retry wait is written even though nothing reads it through the interface, so it
        // survives a round trip.
        json.putDouble(kRetryWait, retryWait);
        json.putDouble(kTimeout, timeout);
        return json;
    }
}
