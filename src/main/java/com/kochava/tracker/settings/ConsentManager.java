package com.kochava.tracker.settings;

import androidx.annotation.NonNull;

import com.kochava.tracker.privacy.consent.internal.ConsentAnswer;

/**
 * The app's answer to the consent question, and when it was given.
 */
public interface ConsentManager extends SettingsStore
{
	@NonNull
	ConsentAnswer getConsentState();

	long getConsentStateTime();

	/**
	 * The answer and its time are set together as a pair.
	 */
	void setConsentState(@NonNull ConsentAnswer state, long timeMillis);
}
