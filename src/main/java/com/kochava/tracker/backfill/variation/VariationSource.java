/*
 * Finds the Variation in effect for a ymd, or null.
 */
package com.kochava.tracker.backfill.variation;

import androidx.annotation.Nullable;

public interface VariationSource
{
	@Nullable
	Variation getVariation( int ymd );
}
