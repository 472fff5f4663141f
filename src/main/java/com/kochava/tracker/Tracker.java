package com.kochava.tracker;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.task.manager.internal.TaskManager;
import com.kochava.core.util.internal.TimeUtils;
import com.kochava.tracker.backfill.RetryPolicy;
import com.kochava.tracker.controller.ControllerContract;
import com.kochava.tracker.controller.TrackerConfig;
import com.kochava.tracker.controller.TrackerController;
import com.kochava.tracker.controller.VersionInfo;
import com.kochava.tracker.controller.VersionInfoImpl;
import com.kochava.tracker.job.TrackerHostJobContract;
import com.kochava.tracker.privacy.consent.internal.ConsentAnswer;
import com.kochava.tracker.privacy.consent.internal.SetConsentStateJob;

import java.util.ArrayList;
import java.util.List;

/**
 * The tracker: started once by the app with its app GUID and the init URL of its collection
 * server. Work asked of it before the start waits for it.
 */
public final class Tracker
{
	/**
	 * Built with the class, so every caller shares one tracker.
	 */
	private static final Tracker instance = new Tracker();

	@Nullable
	private ControllerContract controller;
	@NonNull
	private final List<TrackerHostJobContract> waiting = new ArrayList<>();

	private Tracker() { }

	@NonNull
	public static Tracker getInstance()
	{
		return instance;
	}

	/** Starts the tracker; a second start is ignored. */
	public synchronized void start(@NonNull final Context context, @NonNull final String appGuid, @NonNull final String initUrl)
	{
		// Later starts are ignored, even with another app GUID or init URL.
		if (controller != null) { return; }
		// The application context outlives activities. The given context is used only when there
		// is none.
		final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		final VersionInfo version = VersionInfoImpl.create();
		// Set before the controller is built, so it is in place when the controller starts.
		RetryPolicy.setInitUrl(Uri.parse(initUrl));
		controller = TrackerController.create(TrackerConfig.create(TimeUtils.nowMillis(), app, appGuid, null,
				app.getApplicationInfo().loadLabel(app.getPackageManager()).toString(), TaskManager.create(), version.getVersion(),
				appGuid, false, null, version.getSdkInfo()));
		controller.start();
		// Waiting jobs are handed over after the start, in the order they came.
		for (final TrackerHostJobContract job : waiting) { controller.addResponseListener(job); }
		waiting.clear();
	}

	public synchronized boolean isStarted()
	{
		return controller != null;
	}

	/** Hands a job of the public API to the controller, or keeps it until the start. */
	public synchronized void schedule(@NonNull final TrackerHostJobContract job)
	{
		if (controller == null) { waiting.add(job); } else { controller.addResponseListener(job); }
	}

	/** The app's answer to the consent question that remote config asks it. */
	public void setConsentGranted(final boolean granted)
	{
		// Before the start, the answer waits with the other jobs.
		schedule(SetConsentStateJob.create(granted ? ConsentAnswer.GRANTED : ConsentAnswer.DECLINED));
	}
}
