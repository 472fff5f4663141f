/*
 * Builds a Dispatcher for code outside this package, which cannot call its package-private
 * constructor; each call returns a new instance that still needs start().
 */
package com.kochava.tracker.dispatch.internal;

import androidx.annotation.NonNull;

import com.kochava.tracker.controller.TrackerConfigSource;
import com.kochava.tracker.modules.base.TrackerController;
import com.kochava.tracker.settings.TrackerProfileApi;

/**
 * Makes the dispatcher of a controller.
 */
public final class DispatcherFactory
{
	/**
	 * Never instantiated; only the static factory is used.
	 */
	private DispatcherFactory() { }

	@NonNull
	public static Dispatcher create(@NonNull final TrackerProfileApi profile, @NonNull final TrackerConfigSource config,
									@NonNull final TrackerController sessionStore)
	{
		return new Dispatcher(profile, config, sessionStore);
	}
}
