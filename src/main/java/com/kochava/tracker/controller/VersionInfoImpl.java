/*
 * Builds version, build and SDK-info values from three optional wrapper details: a name, a
 * platform and a suffix. Every method is synchronized, so readers never see a half-reset set of
 * fields. Each getter falls back to a plain form when the details it needs are null, and reset
 * returns all three to null.
 */
package com.kochava.tracker.controller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.sdk.internal.SdkInfo;
import com.kochava.core.sdk.internal.SdkInfoApi;
import com.kochava.core.util.internal.TimeUtils;

import java.util.Collections;
import java.util.Date;

public final class VersionInfoImpl
        implements VersionInfo
{
    @Nullable
    private String sdkName;
    @Nullable
    private String sdkPlatform;
    @Nullable
    private String sdkSuffix;
    
    private VersionInfoImpl()
    {
        sdkName = null;
        sdkPlatform = null;
        sdkSuffix = null;
    }
    
    @NonNull
    public static VersionInfo create()
    {
        return new VersionInfoImpl();
    }
    
    @NonNull
    @Override
    public synchronized String getVersion()
    {
        // Both name and platform must be present; if either is null the bare version string is
        // returned. For example name "N" and platform "P" give the base string followed by " (N
        // P)".
        if( sdkName == null || sdkPlatform == null ) {
            return "AndroidTracker 5.0.0";
        }
        
        return "AndroidTracker 5.0.0" + " (" + sdkName + " " + sdkPlatform + ")";
    }
    
    @NonNull
    @Override
    public synchronized String getBuildInfo()
    {
        // Formats a fixed epoch-millisecond constant, so the date text does not depend on when
        // this runs.
        final String buildDate = TimeUtils.formatDate( new Date( 1686682919871L ) );
        
        if( sdkSuffix == null ) {
            return buildDate;
        } else {
            // A suffix "S" gives the date followed by " (S)".
            return buildDate + " (" + sdkSuffix + ")";
        }
    }
    
    @NonNull
    @Override
    public synchronized SdkInfoApi getSdkInfo()
    {
        // Uses the same name-and-platform condition as getVersion, so the two always agree on
        // whether wrapper details exist.
        if( sdkName != null && sdkPlatform != null ) {
            return SdkInfo.build(
                    sdkName,
                    sdkPlatform,
                    sdkSuffix != null ? sdkSuffix : "",
                    Collections.<String>emptyList(),
                    Collections.<String>emptyList(),
                    Collections.<String>emptyList()
            );
        }
        
        // Used whenever either required field is null, even if a suffix is set.
        return SdkInfo.buildEmpty();
    }
    
    @Override
    public synchronized void reset()
    {
        sdkName = null;
        sdkPlatform = null;
        sdkSuffix = null;
    }
}
