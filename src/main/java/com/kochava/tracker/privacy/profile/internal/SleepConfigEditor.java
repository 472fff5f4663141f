package com.kochava.tracker.privacy.profile.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.tracker.backfill.RetryPolicy;

import java.util.List;

/**
 * Editable sleep settings made of categories and flags.
 */
public interface SleepConfigEditor
{
	/**
	 * Whether the settings are currently sleeping.
	 */
	boolean isSleep();

	/**
	 * The payload types that are currently listed.
	 */
	@NonNull
	List<RetryPolicy> getPayloads();

	/**
	 * The keys that are currently listed.
	 */
	@NonNull
	List<String> getKeys();

	/**
	 * Sets a flag for a specific category.
	 */
	void setFlag( @NonNull String category, boolean disabled );

	/**
	 * Applies a list of categories.
	 */
	void setRecords( @NonNull List<SleepConfigView> records );

	/**
	 * Sets the listener for changes of this configuration.
	 */
	void setListener( @Nullable PrivacyListener listener );
}
