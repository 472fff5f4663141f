/*
 * Holds the description of a wrapper SDK, made only through its two static factories, which return
 * it as the SdkInfoApi interface. Its fields are package-private and set once.
 */
package com.kochava.core.sdk.internal;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the wrapper SDK's description.
 */
public final class SdkInfo implements SdkInfoApi
{
	@NonNull
	final String name;
	@NonNull
	final String platform;
	@NonNull
	final String suffix;
	@NonNull
	final List<String> modules;
	@NonNull
	final List<String> features;
	@NonNull
	final List<String> permissions;

	private SdkInfo(@NonNull final String name, @NonNull final String platform, @NonNull final String suffix,
					@NonNull final List<String> modules, @NonNull final List<String> features, @NonNull final List<String> permissions)
	{
		this.name = name;
		this.platform = platform;
		this.suffix = suffix;
		// Copies each list, so the caller's list can change afterwards without touching this one.
		this.modules = new ArrayList<>(modules);
		this.features = new ArrayList<>(features);
		this.permissions = new ArrayList<>(permissions);
	}

	/**
	 * Takes every value as given; none is checked or trimmed.
	 */
	@NonNull
	public static SdkInfoApi build(@NonNull final String name, @NonNull final String platform, @NonNull final String suffix,
								   @NonNull final List<String> modules, @NonNull final List<String> features, @NonNull final List<String> permissions)
	{
		return new SdkInfo(name, platform, suffix, modules, features, permissions);
	}

	@NonNull
	public static SdkInfoApi buildEmpty()
	{
		// Every string and list is empty, and each list is its own new instance.
		return new SdkInfo("", "", "", new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
	}
}
