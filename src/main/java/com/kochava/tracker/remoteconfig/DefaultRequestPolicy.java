package com.kochava.tracker.remoteconfig;

import com.kochava.core.json.JsonObject;
import com.kochava.core.json.JsonObjectWrapper;
import com.kochava.core.util.internal.TimeUtils;

/**
 * Request policy read from JSON, where {@link #create()} provides the default values.
 */
public final class DefaultRequestPolicy
		implements RequestPolicy
{
	private final boolean enabled;
	
	private final int getRetries;
	
	/**
	 * Despite the name this holds seconds, as read from "retry_wait"; getRetryWaitMillis converts
	 * it.
	 */
	private final double getRetryWaitMillis;
	
	/**
	 * Stored in seconds as read from JSON; getTimeoutMillis converts it on each call.
	 */
	private final double timeout;
	
	private DefaultRequestPolicy()
	{
		enabled = true;
		getRetries = 1;
		// The no-argument defaults must match the fallbacks in fromJson, so an empty JSON object
		// yields the same policy as create().
		getRetryWaitMillis = 1.0;
		timeout = 10.0;
	}
	
	public static RequestPolicy create()
	{
		return new DefaultRequestPolicy();
	}
	
	public static RequestPolicy fromJson(final JsonObject json)
	{
		// Each missing key falls back to the matching default, so fromJson of an empty object
		// equals create().
		final boolean enabled = json.getBoolean("enabled", Boolean.TRUE);
		
		final int getRetries = json.getInteger("retries", 1);
		
		final double getRetryWaitMillis = json.getDouble("retry_wait", 1.0);
		
		final double timeout = json.getDouble("timeout", 10.0);
		
		return new DefaultRequestPolicy(enabled, getRetries, getRetryWaitMillis, timeout);
	}
	
	private DefaultRequestPolicy(
			final boolean enable,
			final int getRetries,
			final double getRetryWaitMillis,
			final double timeout)
	{
		this.enabled = enable;
		this.getRetries = getRetries;
		this.getRetryWaitMillis = getRetryWaitMillis;
		this.timeout = timeout;
	}
	
	@Override
	public long getTimeoutMillis()
	{
		return TimeUtils.toMillis(timeout);
	}
	
	@Override
	public int getRetries()
	{
		return getRetries;
	}
	
	@Override
	public long getRetryWaitMillis()
	{
		return TimeUtils.toMillis(getRetryWaitMillis);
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
		jsonObject.putInt("retries", getRetries);
		// Written back in seconds under the same keys fromJson reads, so the output parses to an
		// equal policy.
		jsonObject.putDouble("retry_wait", getRetryWaitMillis);
		jsonObject.putDouble("timeout", timeout);
		
		return jsonObject;
	}
}
