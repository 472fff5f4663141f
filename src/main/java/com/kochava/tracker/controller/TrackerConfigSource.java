/*
 * Declares read-only access to the tracker's start-up configuration: identifiers, app details, the
 * task manager, the Context, optional remote settings and referrer, and platform capability
 * checks. TrackerConfig implements it, and TrackerController reads it when building and launching.
 */
package com.kochava.tracker.controller;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.sdk.internal.SdkInfoApi;
import com.kochava.core.task.manager.internal.TaskManager;

public interface TrackerConfigSource
{
    long getStartTime();
    
    @Nullable
    SdkInfoApi getRemoteSettings();
    
    /**
     * In TrackerConfig this returns the override only on a first launch and the normal GUID
     * otherwise.
     */
    @NonNull
    String getAppGuid();
    
    @Nullable
    String getInstallReferrer();
    
    @NonNull
    String getAppName();
    
    @NonNull
    TaskManager getTaskManager();
    
    boolean isFirstLaunch();
    
    @NonNull
    Context getContext();
    
    @NonNull
    String getAppKey();
    
    /**
     * TrackerController.launch checks this before it touches install state in the identity store.
     */
    boolean hasAppGuidOverride();
    
    @NonNull
    String getSdkVersion();
    
    /** Whether the device can run instant apps. */
    boolean isInstantAppsEnabled();
    
    /** Whether the app runs as an instant app. */
    boolean isInstantApp();
}
