package com.kochava.tracker.backfill;

import androidx.annotation.NonNull;

/**
 * Transforms a payload.
 */
public interface Transformer
{
	/**
	 * Transforms the given payload.
	 *
	 *  @param payload The payload to transform.
	 *
	 *  @return The transformed payload.
	 */
	@NonNull
	ConsentPayload transform( @NonNull ConsentPayload payload );
}
