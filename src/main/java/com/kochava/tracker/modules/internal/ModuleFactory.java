package com.kochava.tracker.modules.internal;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Makes the registry of the tracker's modules.
 */
public final class ModuleFactory
{
	private ModuleFactory() { }

	@NonNull
	public static ModuleRegistry create(@NonNull final Context context)
	{
		// Each call gives a new, empty registry.
		return new ModuleRegistry(context);
	}
}
