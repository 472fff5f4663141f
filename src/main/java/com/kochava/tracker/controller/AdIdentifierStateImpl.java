/*
 * Keeps an optional cached advertising identifier and limit-ad-tracking flag behind synchronized
 * accessors. All three methods lock the same instance, so callers on different threads see a
 * consistent pair. isLimitAdTracking uses the cached flag when one is held and otherwise asks
 * AppUtil, and reset puts both caches back to null.
 */
package com.kochava.tracker.controller;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.util.internal.AppUtil;

public final class AdIdentifierStateImpl
    implements AdIdentifierState
{
    /**
     * Null means no stored answer, and isLimitAdTracking then falls back to AppUtil.
     */
    @Nullable
    private Boolean cachedLimitAdTracking;
    @Nullable
    private String cachedAdId;
    
    private AdIdentifierStateImpl()
    {
        cachedLimitAdTracking = null;
        cachedAdId = null;
    }
    
    @NonNull
    public static AdIdentifierState create()
    {
        return new AdIdentifierStateImpl();
    }
    
    @Nullable
    @Override
    public synchronized String getAdId()
    {
        return cachedAdId;
    }
    
    @Override
    public synchronized boolean isLimitAdTracking( @NonNull final Context context )
    {
        if( cachedLimitAdTracking != null ) {
            return cachedLimitAdTracking;
        }
        // The AppUtil answer is returned without being stored in cachedLimitAdTracking, so each
        // uncached call queries it again.
        return AppUtil.isLimitAdTracking( context );
    }
    
    @Override
    public synchronized void reset()
    {
        cachedLimitAdTracking = null;
        cachedAdId = null;
    }
}
