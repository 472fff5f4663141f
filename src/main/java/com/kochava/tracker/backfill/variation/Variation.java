/*
 * Exposes a URL array and an integer start key, getStartYmd.
 */
package com.kochava.tracker.backfill.variation;

import android.net.Uri;

import androidx.annotation.NonNull;

public interface Variation
{
	@NonNull
	Uri[] getUrls();

	int getStartYmd();
}
