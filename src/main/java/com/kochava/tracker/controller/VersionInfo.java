/*
 * Declares an interface, usable from any thread, that gives version text, build text and SDK info
 * for the tracker, plus a reset.
 */
package com.kochava.tracker.controller;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.kochava.core.sdk.internal.SdkInfoApi;

@AnyThread
public interface VersionInfo
{
    @NonNull
    String getVersion();
    
    @NonNull
    String getBuildInfo();
    
    @NonNull
    SdkInfoApi getSdkInfo();
    
    void reset();
}
