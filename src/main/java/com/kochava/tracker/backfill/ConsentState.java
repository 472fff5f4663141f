package com.kochava.tracker.backfill;

import androidx.annotation.NonNull;

import com.kochava.core.json.JsonObject;

/**
 * Contains the state of user consent and privacy collection.
 */
public interface ConsentState {

	/**
	 * Returns true if consent is granted, not yet answered or not applicable.
	 *
	 * @return True if there is consent.
	 */
	boolean isGranted();

	/**
	 * Returns true if consent is required.
	 *
	 * @return True if consent is required.
	 */
	boolean isRequired();

	/**
	 * Returns true if the consent request has been answered.
	 *
	 * @return True if there is an answer.
	 */
	boolean isAnswered();

	/**
	 * Returns a non-null JsonObject that represents the object.
	 *
	 * @return A non-null JsonObject that represents the object.
	 */
	@NonNull
	JsonObject toJson();

	/**
	 * Returns a non-null JsonObject representation for the required portion of the payload.
	 *
	 * @return A non-null JsonObject representation.
	 */
	@NonNull
	JsonObject toRequiredJson();
}
