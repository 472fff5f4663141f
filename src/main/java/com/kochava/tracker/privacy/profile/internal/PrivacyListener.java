/*
 * Stop and start callbacks; PrivacySleepTask implements them, rerunning in onStart.
 */
package com.kochava.tracker.privacy.profile.internal;

public interface PrivacyListener
{
	void onStop();

	void onStart();
}
