/*
 * Keeps the consent answer and its time under two keys of the key-value store and reads them back
 * on each call rather than holding them in memory. While no answer is stored, the state reads as
 * NOT_ANSWERED.
 */
package com.kochava.tracker.settings;

import androidx.annotation.NonNull;

import com.kochava.core.storage.prefs.internal.StoragePrefs;
import com.kochava.tracker.privacy.consent.internal.ConsentAnswer;

final class ConsentManagerImpl extends BaseSettingsStore implements ConsentManager
{
	private final long startTimeMillis;

	ConsentManagerImpl(@NonNull final StoragePrefs storagePrefs, final long startTimeMillis)
	{
		super(storagePrefs);
		this.startTimeMillis = startTimeMillis;
	}

	@NonNull
	@Override
	public ConsentAnswer getConsentState()
	{
		return ConsentAnswer.fromValue(storagePrefs.getString("consent.state", ConsentAnswer.NOT_ANSWERED.value));
	}

	/** When the answer was given; the start of this run while none has been. */
	@Override
	public long getConsentStateTime()
	{
		return storagePrefs.getLong("consent.state_time", startTimeMillis);
	}

	@Override
	public void setConsentState(@NonNull final ConsentAnswer state, final long timeMillis)
	{
		// Both keys are written one after the other, so an answer and its time are always set
		// together.
		storagePrefs.setString("consent.state", state.value);
		storagePrefs.setLong("consent.state_time", timeMillis);
	}
}
