/*
 * Read-only view of tracking URLs, the retry waterfall and wait times in milliseconds, plus JSON
 * output.
 */
package com.kochava.tracker.remoteconfig;

import androidx.annotation.NonNull;
import com.kochava.core.json.JsonObject;

public interface TrackingSettings
{
	@NonNull
	UrlSettings getUrls();
	
	@NonNull
	long[] getRetryWaterfallMillis();
	
	long getTrackingWaitMillis();
	
	long getSecondsPerRequestMillis();
	
	@NonNull
	JsonObject toJson();
}
