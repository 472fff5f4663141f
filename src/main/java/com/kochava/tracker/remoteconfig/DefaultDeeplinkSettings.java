/*
 * Holds two instant-app deeplink settings: a wait time in seconds and the
 * install_deeplink_clicks_kill flag. The values come either from create, which uses built-in
 * defaults, or from fromJson, which reads them from JSON. toJson writes the same two keys that
 * fromJson reads, so a saved object can be read back unchanged.
 */
package com.kochava.tracker.remoteconfig;

import com.kochava.core.json.JsonObject;
import com.kochava.core.json.JsonObjectWrapper;
import com.kochava.core.util.internal.TimeUtils;

/**
 * Deeplink settings read from JSON, where {@link #create()} provides the default values.
 */
public final class DefaultDeeplinkSettings
		implements InstantAppsSettings
{
	/**
	 * Seconds, as read from "install_deeplink_wait"; getInstallDeeplinkWaitMillis converts it only
	 * when asked.
	 */
	private final double installDeeplinkWait;
	
	private final boolean installDeeplinkClicksKill;
	
	private DefaultDeeplinkSettings()
	{
		installDeeplinkWait = 10.0;
		installDeeplinkClicksKill = true;
	}
	
	public static InstantAppsSettings create()
	{
		return new DefaultDeeplinkSettings();
	}
	
	public static InstantAppsSettings fromJson(final JsonObject json)
	{
		// The defaults passed here match the no-argument constructor, so a JSON object without
		// these keys gives the same settings as create.
		final double installDeeplinkWait = json.getDouble("install_deeplink_wait", 10.0);
		
		final boolean installDeeplinkClicksKill = json.getBoolean("install_deeplink_clicks_kill", Boolean.TRUE);
		
		return new DefaultDeeplinkSettings(installDeeplinkWait, installDeeplinkClicksKill);
	}
	
	private DefaultDeeplinkSettings(
			final double installDeeplinkWait,
			final boolean installDeeplinkClicksKill)
	{
		this.installDeeplinkWait = installDeeplinkWait;
		this.installDeeplinkClicksKill = installDeeplinkClicksKill;
	}
	
	@Override
	public long getInstallDeeplinkWaitMillis()
	{
		// Converts on each call through TimeUtils.toMillis, so the default 10.0 seconds gives
		// 10000 ms.
		return TimeUtils.toMillis(installDeeplinkWait);
	}
	
	@Override
	public boolean isInstallDeeplinkClicksKill()
	{
		return installDeeplinkClicksKill;
	}
	
	@Override
	public JsonObject toJson()
	{
		final JsonObject jsonObject = JsonObjectWrapper.createEmpty();
		
		jsonObject.putDouble("install_deeplink_wait", installDeeplinkWait);
		jsonObject.putBoolean("install_deeplink_clicks_kill", installDeeplinkClicksKill);
		
		return jsonObject;
	}
}
