/*
 * Ordered array of Variation entries, parsed from a JSON object's variations array, that answers
 * which entry applies to a given ymd. getVariation walks the array from its end and returns the
 * first entry whose start is at or below the requested value. With entries listed by ascending
 * start, that is the latest one already begun. The set from createEmpty has no entries, so it
 * always returns null.
 */
package com.kochava.tracker.backfill.variation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.JsonArray;
import com.kochava.core.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class VariationSet
	implements VariationSource
{
    @NonNull
    private final Variation[] variations;

    @NonNull
    private static Variation[] parseVariations( @NonNull final JsonArray urls )
    {
        final List<Variation> urlItems = new ArrayList<>();

        for ( int i = 0; i < urls.length(); i++ )
        {
            // Entries that are not JSON objects are skipped, so result indices may not match the
            // source array.
            final JsonObject url = urls.getJsonObject( i, false );
            if ( url != null )
            {
                urlItems.add( DatedVariation.fromJson( url ) );
            }
        }

        return urlItems.toArray( new Variation[0] );
    }

    private VariationSet()
    {
        this.variations = new Variation[0];
    }

    @NonNull
    public static VariationSource createEmpty()
    {
        return new VariationSet();
    }

	@NonNull
	public static VariationSource fromJson( @NonNull final JsonObject json )
    {
        final String typeId = json.getString( "type_id", "" );
        final JsonArray jsonVariations = json.getJsonArray( "variations", true );
        final Variation[] variations = parseVariations( jsonVariations );

        return new VariationSet( typeId, variations );
    }

    @Nullable
    @Override
    public Variation getVariation( final int ymd )
    {
        for ( int i = variations.length - 1; i >= 0; i-- )
        {
            final Variation variation = variations[i];
            // Example: starts 20200101 and 20210101 with ymd 20200615. Index 1 fails and index 0
            // matches. A ymd below every start falls through to null.
            if ( ymd >= variation.getStartYmd() )
            {
                return variation;
            }
        }

        return null;
    }

    private VariationSet( @NonNull final String typeId, @NonNull final Variation[] variations )
    {

        this.variations = variations;
    }
}
