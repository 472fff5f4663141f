/*
 * Value holding an install app id, install url and install time, converted to and from JSON under
 * install_app_id, install_url and install_time. fromJson fills absent keys with an empty string or
 * 0, and since toJson writes all three keys, its output reads back to the same values.
 */
package com.kochava.tracker.destination.deeplink;

import androidx.annotation.NonNull;

import com.kochava.core.json.JsonObject;
import com.kochava.core.json.JsonObjectWrapper;

public final class InstallAttribution
        implements JsonConvertible
{
    @NonNull
    private final String appId;

    @NonNull
    private final String url;

    /**
     * Install time in milliseconds; StandardDeeplinkTask passes its job start time converted to
     * millis.
     */
    private final long time;

    private InstallAttribution(
            @NonNull final String appId,
            @NonNull final String url,
            final long time)
    {
        this.appId = appId;
        this.url = url;
        this.time = time;
    }

    @NonNull
    public static JsonConvertible create(
            @NonNull final String appId,
            @NonNull final String url,
            final long time)
    {
        return new InstallAttribution(appId, url, time);
    }

    @NonNull
    public static JsonConvertible fromJson(@NonNull final JsonObject json)
    {
        final String appId = json.getString("install_app_id", "");
        final String url = json.getString("install_url", "");
        final long time = json.getLong("install_time", 0L);
        return new InstallAttribution(appId, url, time);
    }

    @NonNull
    @Override
    public JsonObject toJson()
    {
        final JsonObject json = JsonObjectWrapper.createEmpty();
        json.putString("install_app_id", appId);
        json.putString("install_url", url);
        json.putLong("install_time", time);
        return json;
    }
}
