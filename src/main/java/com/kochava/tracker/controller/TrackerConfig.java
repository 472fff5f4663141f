/*
 * Holds the fixed start-up settings the tracker is built from, all set once through create() and
 * read through TrackerConfigSource. Most getters return a field unchanged. Two getters derive
 * their result: getAppGuid picks between the normal GUID and an optional override depending on
 * whether this is the first launch, and isInstantApp asks the PackageManager only on platform
 * versions that support the query. The private constructor does no checks, so the @NonNull
 * arguments rely on the caller.
 */
package com.kochava.tracker.controller;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.sdk.internal.SdkInfoApi;
import com.kochava.core.task.manager.internal.TaskManager;

/*
 * Store configuration for the module.
 */
public final class TrackerConfig
        implements TrackerConfigSource
{
    /**
     * Passed on by TrackerController to TrackerProfile.create when its storage is built.
     */
    private final long startTime;
    @NonNull
    private final Context context;
    @NonNull
    private final String appGuid;
    /**
     * When non-null, hasAppGuidOverride reports true and launch-time install handling in
     * TrackerController changes.
     */
    @Nullable
    private final String appGuidOverride;
    @NonNull
    private final String appName;
    @NonNull
    private final TaskManager taskManager;
    @NonNull
    private final String sdkVersion;
    @NonNull
    private final String appKey;
    /**
     * Fixed at construction; getAppGuid reads it to decide whether the override applies.
     */
    private final boolean firstLaunch;
    @Nullable
    private final String installReferrer;
    /**
     * May be null; TrackerController passes it to the module registry only when it is present.
     */
    @Nullable
    private final SdkInfoApi remoteSettings;
    
    private TrackerConfig(
            final long startTime,
            @NonNull final Context context,
            @NonNull final String appGuid,
            @Nullable final String appGuidOverride,
            @NonNull final String appName,
            @NonNull final TaskManager taskManager,
            @NonNull final String sdkVersion,
            @NonNull final String appKey,
            final boolean firstLaunch,
            @Nullable final String installReferrer,
            @Nullable final SdkInfoApi remoteSettings )
    {
        this.startTime = startTime;
        this.context = context;
        this.appGuid = appGuid;
        this.appGuidOverride = appGuidOverride;
        this.appName = appName;
        this.taskManager = taskManager;
        this.sdkVersion = sdkVersion;
        
        this.appKey = appKey;
        this.firstLaunch = firstLaunch;
        this.installReferrer = installReferrer;
        this.remoteSettings = remoteSettings;
    }
    
    @NonNull
    public static TrackerConfigSource create(
            final long startTime,
            @NonNull final Context context,
            @NonNull final String appGuid,
            @Nullable final String appGuidOverride,
            @NonNull final String appName,
            @NonNull final TaskManager taskManager,
            @NonNull final String sdkVersion,
            @NonNull final String appKey,
            final boolean firstLaunch,
            @Nullable final String installReferrer,
            @Nullable final SdkInfoApi remoteSettings )
    {
        // Returns the interface type, so callers depend only on TrackerConfigSource.
        return new TrackerConfig( startTime, context, appGuid, appGuidOverride, appName, taskManager, sdkVersion, appKey, firstLaunch, installReferrer, remoteSettings );
    }
    
    @Override
    public long getStartTime()
    {
        return startTime;
    }
    
    @Nullable
    @Override
    public SdkInfoApi getRemoteSettings()
    {
        return remoteSettings;
    }
    
    @NonNull
    @Override
    public String getAppGuid()
    {
        // The override applies only on a first launch: with appGuid "a" and override "b", a first
        // launch returns "b" and any later launch returns "a". hasAppGuidOverride has already made
        // sure the override is non-null, which keeps the @NonNull return.
        if( hasAppGuidOverride() && firstLaunch ) {
            return appGuidOverride;
        }
        return appGuid;
    }
    
    @Nullable
    @Override
    public String getInstallReferrer()
    {
        return installReferrer;
    }
    
    @NonNull
    @Override
    public String getAppName()
    {
        return appName;
    }
    
    @NonNull
    @Override
    public TaskManager getTaskManager()
    {
        return taskManager;
    }
    
    @Override
    public boolean isFirstLaunch()
    {
        return firstLaunch;
    }
    
    @NonNull
    @Override
    public Context getContext()
    {
        return context;
    }
    
    @NonNull
    @Override
    public String getAppKey()
    {
        return appKey;
    }
    
    @Override
    public boolean hasAppGuidOverride()
    {
        // An empty string still counts as an override, because only null is tested.
        return appGuidOverride != null;
    }
    
    @NonNull
    @Override
    public String getSdkVersion()
    {
        return sdkVersion;
    }
    
    @Override
    public boolean isInstantAppsEnabled()
    {
        // Android O, API level 26, is where PackageManager.isInstantApp() first appears, so this
        // check guards the call in isInstantApp.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
    
    @Override
    public boolean isInstantApp()
    {
        // The && short-circuits, so on older platforms the PackageManager method is never called.
        return isInstantAppsEnabled() && context.getPackageManager().isInstantApp();
    }
}
