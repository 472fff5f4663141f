package com.kochava.tracker.backfill;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.JsonObject;
import com.kochava.core.network.internal.NetworkResponse;
import com.kochava.tracker.modules.base.Module;

/**
 * Provides a consent payload.
 */
public interface ConsentPayload {

	/**
	 * Returns true if the payload is applicable to process the given module.
	 *
	 * @param context The {@link Context}.
	 * @param module  The module.
	 * @return True if applicable.
	 */
	boolean isApplicable(@NonNull Context context,
						 @NonNull Module module);

	/**
	 * Applies the payload to process the given module.
	 *
	 * @param context The {@link Context}.
	 * @param module  The module.
	 */
	void applyTo(@NonNull Context context,
				 @NonNull Module module);

	/**
	 * Builds the payload.
	 *
	 * @return The result.
	 */
	@Nullable
	NetworkResponse buildPayload(@NonNull Context context,
								 int infoPayloadId,
								 @NonNull long[] installedAtMillis);

	/**
	 * Gets the current configuration.
	 *
	 * @return The current configuration.
	 */
	@NonNull
	JsonObject getConfig();

	/**
	 * Gets the current data.
	 *
	 * @return The current data.
	 */
	@NonNull
	JsonObject getData();

	/**
	 * Returns the JSON version of this payload.
	 *
	 * @return A JsonObject.
	 */
	@NonNull
	JsonObject toJson();
}
