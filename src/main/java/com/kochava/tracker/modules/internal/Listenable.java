package com.kochava.tracker.modules.internal;

import android.content.Context;

import androidx.annotation.NonNull;

import com.kochava.tracker.job.TrackerHostJobContract;
import com.kochava.tracker.job.TrackerJobContract;

/**
 * Takes the gates (addEventListener) and jobs (addResponseListener) that it runs.
 */
public interface Listenable
{
	void addEventListener(@NonNull TrackerJobContract job);

	void addResponseListener(@NonNull TrackerHostJobContract job);

	@NonNull
	Context getContext();
}
