/*
 * Holds tracking timing and endpoints: a tracking wait and a per-request spacing, both in seconds,
 * the nested URL settings and a retry waterfall kept as the raw JSON array. The millisecond
 * getters convert on each call. getRetryWaterfallMillis takes the numeric entries from the array
 * and falls back to a built-in four-step waterfall when there are none. toJson writes the
 * configured array back, not that fallback.
 */
package com.kochava.tracker.remoteconfig;

import androidx.annotation.NonNull;
import com.kochava.core.json.JsonArray;
import com.kochava.core.json.JsonArrayWrapper;
import com.kochava.core.json.JsonObject;
import com.kochava.core.json.JsonObjectWrapper;
import com.kochava.core.util.internal.TimeUtils;
import com.kochava.core.util.internal.ValueUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * Tracking settings read from JSON, where {@link #create()} provides the default values.
 */
public final class DefaultTrackingSettings
		implements TrackingSettings
{
	private final double trackingWait;
	
	private final double secondsPerRequest;
	
	@NonNull
	private final UrlSettings urls;
	
	/**
	 * Kept as the raw JSON array so toJson can write it back unchanged; it becomes numbers only in
	 * getRetryWaterfallSeconds.
	 */
	@NonNull
	private final JsonArray retryWaterfall;
	
	// Falls back to the built-in waterfall when no numeric entries are configured.
	@NonNull
	private double[] getRetryWaterfallSeconds()
	{
		final List<Double> waterfall = new ArrayList<>();
		
		for (int i = 0; i < retryWaterfall.length(); i++) {
			// Entries for which getDouble returns the null default are skipped rather than counted
			// as zero.
			final Double params = retryWaterfall.getDouble(i, null);
			if (params == null) {
				continue;
			}
			
			waterfall.add(params);
		}
		
		if (waterfall.isEmpty()) {
			// For example, an empty "retry_waterfall" gives these four steps, which
			// getRetryWaterfallMillis turns into 7000, 30000, 300000 and 1800000 ms.
			return new double[] {7.0, 30.0, 300.0, 1800.0};
		}
		
		return ValueUtils.toDoubleArray(waterfall);
	}
	
	private DefaultTrackingSettings()
	{
		trackingWait = 10.0;
		secondsPerRequest = 0.0;
		urls = DefaultUrlSettings.create();
		retryWaterfall = JsonArrayWrapper.createEmpty();
	}
	
	public static TrackingSettings create()
	{
		return new DefaultTrackingSettings();
	}
	
	public static TrackingSettings fromJson(final JsonObject json)
	{
		final double trackingWait = json.getDouble("tracking_wait", 10.0);
		
		final double secondsPerRequest = json.getDouble("seconds_per_request", 0.0);
		
		// The "urls" object, fetched with the flag set to true, is parsed by
		// DefaultUrlSettings.fromJson.
		final UrlSettings urls = DefaultUrlSettings.fromJson(json.getJsonObject("urls", true));
		
		final JsonArray retryWaterfall = json.getJsonArray("retry_waterfall", true);
		
		return new DefaultTrackingSettings(trackingWait, secondsPerRequest, urls, retryWaterfall);
	}
	
	private DefaultTrackingSettings(
			final double trackingWait,
			final double secondsPerRequest,
			@NonNull final UrlSettings urls,
			@NonNull final JsonArray retryWaterfall)
	{
		this.trackingWait = trackingWait;
		this.secondsPerRequest = secondsPerRequest;
		this.urls = urls;
		this.retryWaterfall = retryWaterfall;
	}
	
	@NonNull
	@Override
	public UrlSettings getUrls()
	{
		return urls;
	}
	
	@NonNull
	@Override
	public long[] getRetryWaterfallMillis()
	{
		final double[] retryWaterfallSeconds = getRetryWaterfallSeconds();
		final long[] retryWaterfallMillis = new long[retryWaterfallSeconds.length];
		
		for (int i = 0, retryWaterfallSecondsLength = retryWaterfallSeconds.length; i < retryWaterfallSecondsLength; i++) {
			// Rounds to the nearest millisecond, so 7.0 seconds becomes 7000 and 2.5 seconds
			// becomes 2500.
			retryWaterfallMillis[i] = Math.round(retryWaterfallSeconds[i] * 1000.0);
		}
		
		return retryWaterfallMillis;
	}
	
	@Override
	public long getTrackingWaitMillis()
	{
		return TimeUtils.toMillis(trackingWait);
	}
	
	@Override
	public long getSecondsPerRequestMillis()
	{
		// A negative value is returned as -1 instead of being converted; zero, the default, still
		// goes through TimeUtils.toMillis.
		if (secondsPerRequest < 0.0) {
			return -1L;
		}
		
		return TimeUtils.toMillis(secondsPerRequest);
	}
	
	@NonNull
	@Override
	public JsonObject toJson()
	{
		final JsonObject jsonObject = JsonObjectWrapper.createEmpty();
		
		jsonObject.putDouble("tracking_wait", trackingWait);
		jsonObject.putDouble("seconds_per_request", secondsPerRequest);
		jsonObject.putJsonObject("urls", urls.toJson());
		jsonObject.putJsonArray("retry_waterfall", retryWaterfall);
		
		return jsonObject;
	}
}
