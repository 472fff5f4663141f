/*
 * Declares an interface, usable from any thread, that reads an advertising identifier, answers a
 * limit-ad-tracking query for a Context, and clears that state.
 */
package com.kochava.tracker.controller;

import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@AnyThread
public interface AdIdentifierState
{
    @Nullable
    String getAdId();
    
    boolean isLimitAdTracking( @NonNull Context context );
    
    void reset();
}
