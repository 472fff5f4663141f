package com.kochava.tracker.modules.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.tracker.backfill.ConsentState;
import com.kochava.tracker.backfill.RetryPolicy;

import java.util.List;

/**
 * Extends Module with setters for skip, deny, allow, block and ignore lists, features, requests,
 * consent state, and enabled and paused flags, plus accessors for the queue, settings, data points
 * and device info.
 */
public interface TrackerController extends Module
{
    @Override
    void setListener(@Nullable TrackerEvent listener);

    void setSkipList(@NonNull List<String> skipList, boolean isDenyList);

    void setEnabled(boolean enabled);

    /**
     * The return is nullable, so callers must handle a controller that has no settings.
     */
    @Nullable TrackerSettings getSettings();

    void setFeatures(@NonNull List<RetryPolicy> features);

    void setState(@NonNull ConsentState state);

    void setBlocked(@NonNull List<String> blocked);

    void setPaused(boolean paused);

    void setRequests(@NonNull List<RetryPolicy> requests);

    void setWhitelist(@NonNull List<String> whitelist);

    void setAllowedKeys(@NonNull List<String> allowedKeys);

    void setBlacklist(@NonNull List<String> blacklist);

    void setIgnored(@NonNull List<String> ignored);

    @NonNull TrackerQueue getQueue();

    @NonNull TrackerSettings getDataPoints();

    @NonNull TrackerSettings getDeviceInfo();

    void setDenyLists(@NonNull List<String> deniedDatapoints, @NonNull List<String> deniedIdentities);

    void setDeniedEventNames(@NonNull List<String> deniedEventNames);
}
