/*
 * Immutable settings for one named sleep category. They are read from the JSON fields name, sleep,
 * payloads and keys, and toJson writes them back under the same names. Missing fields become an
 * empty name, false and empty arrays. Payload strings are kept raw and mapped to RetryPolicy
 * values only when getPayloads is called. Keys are handed out as fresh lists, and equality
 * compares all four fields.
 */
package com.kochava.tracker.privacy.profile.internal;

import androidx.annotation.NonNull;

import com.kochava.core.json.JsonObject;
import com.kochava.core.json.JsonObjectWrapper;
import com.kochava.core.util.internal.ObjectUtil;
import com.kochava.tracker.backfill.RetryPolicy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sleep settings of one named category.
 */
public final class SleepConfig
    implements SleepConfigView
{
    @NonNull
    private final String name;
    private final boolean sleep;
    @NonNull
    private final String[] payloads;
    @NonNull
    private final String[] keys;

    private SleepConfig()
    {
        this.name = "";
        this.sleep = false;
        this.payloads = new String[0];
        this.keys = new String[0];
    }

    @NonNull
    public static SleepConfigView fromJson( @NonNull final JsonObject json )
    {
        final String name = json.getString( "name", "" );
        final boolean sleep = json.getBoolean( "sleep", Boolean.FALSE );
        final String[] payloads = ObjectUtil.toStringArray( json.getJsonArray( "payloads", true ) );
        final String[] keys = ObjectUtil.toStringArray( json.getJsonArray( "keys", true ) );

        return new SleepConfig( name, sleep, payloads, keys );
    }

    @Override
    public boolean isSleep()
    {
        return sleep;
    }

    @NonNull
    @Override
    public List<RetryPolicy> getPayloads()
    {
        // Strings for which RetryPolicy.fromValue returns null are dropped, so the list can be
        // shorter than the stored array. For example, three stored strings with one unrecognised
        // give two entries.
        final List<RetryPolicy> ret = new ArrayList<>();

        for ( final String value : payloads )
        {
            final RetryPolicy request = RetryPolicy.fromValue( value );
            if ( request != null )
            {
                ret.add( request );
            }
        }

        return ret;
    }

    @NonNull
    @Override
    public List<String> getKeys()
    {
        // Returns a new ArrayList on each call, so callers may change it without touching the
        // stored array.
        return new ArrayList<>( Arrays.asList( keys ) );
    }

    @Override
    public synchronized boolean equals( final Object o )
    {
        if ( this == o )
        {
            return true;
        }
        if ( o == null || getClass() != o.getClass() )
        {
            return false;
        }

        final SleepConfig other = ( SleepConfig ) o;

        // Arrays are compared element by element, so two configs whose arrays hold the same
        // strings in the same order are equal even if the arrays are distinct objects.
        return sleep == other.sleep &&
               name.equals( other.name ) &&
               Arrays.equals( payloads, other.payloads ) &&
               Arrays.equals( keys, other.keys );
    }

    @NonNull
    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public synchronized int hashCode()
    {
        // Hashes the serialized JSON text, which is built from the same four fields that equals
        // compares.
        return toJson().toString().hashCode();
    }

    @NonNull
    @Override
    public JsonObject toJson()
    {
        final JsonObject ret = JsonObjectWrapper.createEmpty();

        ret.putString( "name", name );
        ret.putBoolean( "sleep", sleep );
        ret.putJsonArray( "payloads", ObjectUtil.toJsonArray( payloads ) );
        ret.putJsonArray( "keys", ObjectUtil.toJsonArray( keys ) );
        return ret;
    }

    private SleepConfig( @NonNull final String name,
                         final boolean sleep,
                         @NonNull final String[] payloads,
                         @NonNull final String[] keys )
    {
        this.name = name;
        this.sleep = sleep;
        this.payloads = payloads;
        this.keys = keys;
    }
}
