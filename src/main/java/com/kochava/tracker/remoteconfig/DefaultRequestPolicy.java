/*
 * Holds a request policy: an enabled flag, a retry count, a retry wait and a timeout, with both
 * waits in seconds. The values come either from create, which uses built-in defaults, or from
 * fromJson, which reads them from JSON. getRetryWaitMillis and getTimeoutMillis convert the stored
 * seconds to milliseconds on each call. toJson writes the four keys under the names fromJson
 * reads.
 */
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
	
	private final int retries;
	
	/**
	 * Stored in seconds as read from "retry_wait"; getRetryWaitMillis converts it.
	 */
	private final double retryWait;
	
	/**
	 * Seconds, as read from "timeout"; getTimeoutMillis converts it.
	 */
	private final double timeout;
	
	private DefaultRequestPolicy()
	{
		enabled = true;
		retries = 1;
		retryWait = 1.0;
		timeout = 10.0;
	}
	
	public static RequestPolicy create()
	{
		return new DefaultRequestPolicy();
	}
	
	public static RequestPolicy fromJson(final JsonObject json)
	{
		// The defaults match the no-argument constructor: enabled, one retry, a 1.0 second retry
		// wait and a 10.0 second timeout.
		final boolean enabled = json.getBoolean("enabled", Boolean.TRUE);
		
		final int retries = json.getInteger("retries", 1);
		
		final double retryWait = json.getDouble("retry_wait", 1.0);
		
		final double timeout = json.getDouble("timeout", 10.0);
		
		return new DefaultRequestPolicy(enabled, retries, retryWait, timeout);
	}
	
	private DefaultRequestPolicy(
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
		return TimeUtils.toMillis(timeout);
	}
	
	@Override
	public int getRetries()
	{
		return retries;
	}
	
	@Override
	public long getRetryWaitMillis()
	{
		// For example, a "retry_wait" of 2.5 gives 2500 ms.
		return TimeUtils.toMillis(retryWait);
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
		// Writes the stored seconds, not milliseconds, so fromJson reads the same values back.
		jsonObject.putDouble("retry_wait", retryWait);
		jsonObject.putDouble("timeout", timeout);
		
		return jsonObject;
	}
}
