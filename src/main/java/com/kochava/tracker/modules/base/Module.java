/*
 * Contract for a tracker module. It covers the module's name, enabled and blocked state, feature
 * and key permission checks and status. It also defines a start call that receives the Android
 * context, request settings, the enabled flag and two JSON state objects.
 */
package com.kochava.tracker.modules.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.JsonObject;
import com.kochava.tracker.backfill.ConsentState;
import com.kochava.tracker.backfill.RequestSettings;
import com.kochava.tracker.backfill.RetryPolicy;

public interface Module
{
    void setListener(@Nullable TrackerEvent listener);

    boolean isBlocked(@NonNull String name);

    boolean isFeatureEnabled(@NonNull RetryPolicy feature);

    @NonNull String getName();

    boolean isEnabled();

    boolean isAllowed(@NonNull RetryPolicy feature, @NonNull String key);

    boolean isKeyAllowed(@NonNull String key);

    void start(
            @NonNull Context context,
            @NonNull RequestSettings requestSettings,
            boolean enabled,
            @NonNull JsonObject restartState,
            @NonNull JsonObject stopState);

    @NonNull ConsentState getStatus();
}
