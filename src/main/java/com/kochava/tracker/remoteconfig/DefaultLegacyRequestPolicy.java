/*
 * Holds a legacy request policy: an enabled flag, a retry count, a retry wait and a timeout, with
 * both waits in seconds. The values come either from create, which uses built-in defaults, or from
 * fromJson, which reads them from JSON. toJson writes all four keys under the names fromJson
 * reads, so the policy survives a round trip.
 */
package com.kochava.tracker.remoteconfig;

import com.kochava.core.json.JsonObject;
import com.kochava.core.json.JsonObjectWrapper;
import com.kochava.core.util.internal.TimeUtils;

/**
 * Request policy read from JSON, where {@link #create()} provides the default values.
 */
public final class DefaultLegacyRequestPolicy
		implements LegacyRequestPolicy
{
	private final boolean enabled;
	
	private final int retries;
	
	private final double retryWait;
	
	/**
	 * Seconds, as read from "timeout".
	 */
	private final double timeout;
	
	private DefaultLegacyRequestPolicy()
	{
		enabled = true;
		retries = 1;
		retryWait = 1.0;
		timeout = 10.0;
	}
	
	public static LegacyRequestPolicy create()
	{
		return new DefaultLegacyRequestPolicy();
	}
	
	public static LegacyRequestPolicy fromJson(final JsonObject json)
	{
		// The defaults match the no-argument constructor: enabled, one retry, a 1.0 second retry
		// wait and a 10.0 second timeout.
		final boolean enabled = json.getBoolean("enabled", Boolean.TRUE);
		
		final int retries = json.getInteger("retries", 1);
		
		final double retryWait = json.getDouble("retry_wait", 1.0);
		
		final double timeout = json.getDouble("timeout", 10.0);
		
		return new DefaultLegacyRequestPolicy(enabled, retries, retryWait, timeout);
	}
	
	private DefaultLegacyRequestPolicy(
			final boolean enable,
			final int retries,
			final double retryWait,
			final double timeout)
	{
		this.enabled = enable;
		this.retries = retries;
		this.retryWait = retryWait;
		this.timeout = timeout;
	}
	
	@Override
	public long getTimeoutMillis()
	{
		// Converts the stored seconds to milliseconds through TimeUtils.toMillis on each call, so
		// the default 10.0 gives 10000.
		return TimeUtils.toMillis(timeout);
	}
	
	@Override
	public int getRetries()
	{
		return retries;
	}
	
	@Override
	public boolean isEnabled()
	{
		return enabled;
	}
	
	@Override
	public JsonObject toJson()
	{
		final JsonObject jsonObject = JsonObjectWrapper.createEmpty();
		
		jsonObject.putBoolean("enabled", enabled);
		jsonObject.putInt("retries", retries);
		jsonObject.putDouble("retry_wait", retryWait);
		jsonObject.putDouble("timeout", timeout);
		
		return jsonObject;
	}
}
