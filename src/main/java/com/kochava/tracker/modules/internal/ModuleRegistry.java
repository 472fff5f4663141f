package com.kochava.tracker.modules.internal;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.sdk.internal.SdkInfoApi;
import com.kochava.core.task.manager.internal.UncaughtExceptionListener;
import com.kochava.tracker.backfill.BackFillPayloadsJob;
import com.kochava.tracker.controller.AttributionModule;
import com.kochava.tracker.controller.ControllerContract;
import com.kochava.tracker.controller.DeeplinkModule;
import com.kochava.tracker.controller.InstallModule;
import com.kochava.tracker.controller.StartupModule;
import com.kochava.tracker.destination.deeplink.EventFlushTask;
import com.kochava.tracker.destination.deeplink.FirstInstallGate;
import com.kochava.tracker.destination.deeplink.InstantAppDeeplinkTask;
import com.kochava.tracker.engagement.push.SequenceTask;
import com.kochava.tracker.engagement.push.UpdatePushJob;
import com.kochava.tracker.events.job.EventQueueJob;
import com.kochava.tracker.init.internal.InitJob;
import com.kochava.tracker.init.internal.InstallJob;
import com.kochava.tracker.job.TrackerHostJobContract;
import com.kochava.tracker.job.TrackerJobContract;
import com.kochava.tracker.modules.base.InitTask;
import com.kochava.tracker.privacy.profile.internal.PrivacySleepTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The tracker's modules: the gates and jobs that run from its launch. They are built (register),
 * checked for one of each name (verify), and handed to the controller (finish); a module that
 * fails to build is blocked and reported to the listener.
 */
public final class ModuleRegistry
{
	@NonNull
	private final List<TrackerJobContract> gates = new ArrayList<>();
	@NonNull
	private final List<TrackerHostJobContract> jobs = new ArrayList<>();
	@NonNull
	private final List<String> blocked = new ArrayList<>();
	@Nullable
	private SdkInfoApi remoteSettings;
	@Nullable
	private ControllerContract controller;
	@Nullable
	private UncaughtExceptionListener listener;

	ModuleRegistry(@NonNull final Context context)
	{
	}

	/** The SDK that wraps the tracker. */
	public void setRemoteSettings(@NonNull final SdkInfoApi remoteSettings)
	{
		this.remoteSettings = remoteSettings;
	}

	public void prepare()
	{
		// Empties all three lists so the registry can be filled again; without this, a second load
		// or register adds every module once more.
		gates.clear();
		jobs.clear();
		blocked.clear();
	}

	/** The gates that hold jobs back. */
	public void load()
	{
		// Gates are handed to the controller in the order they are added here.
		gates.add(StartupModule.create());
		gates.add(FirstInstallGate.create());
		gates.add(InstantAppDeeplinkTask.create());
		gates.add(PrivacySleepTask.create());
	}

	/** The jobs: remote config and install, the group gates, the queue senders, and the push token saved before remote config. */
	public void register()
	{
		jobs.add(InitJob.create());
		jobs.add(InstallJob.create());
		jobs.add(InitTask.create());
		jobs.add(BackFillPayloadsJob.newInstance());
		jobs.add(InstallModule.create());
		jobs.add(AttributionModule.create());
		jobs.add(DeeplinkModule.create());
		jobs.add(EventQueueJob.create());
		jobs.add(EventFlushTask.create());
		jobs.add(SequenceTask.create());
		jobs.add(UpdatePushJob.create());
	}

	/** Keeps the first module of each name. */
	public void verify()
	{
		final Set<String> names = new HashSet<>();
		// Gates are checked first and share one set of names with the jobs, so a job whose name
		// matches a gate is the one dropped.
		gates.removeIf(gate -> !names.add(gate.getId()));
		jobs.removeIf(job -> !names.add(job.getId()));
	}

	public void addController(@NonNull final ControllerContract controller)
	{
		this.controller = controller;
	}

	public void addListener(@NonNull final UncaughtExceptionListener listener)
	{
		this.listener = listener;
	}

	/** Hands the modules to the controller. */
	public void finish()
	{
		// With no controller set, nothing is handed on and nothing is blocked, so addController
		// must come first.
		if (controller == null) { return; }
		for (final TrackerJobContract gate : gates)
		{
			try
			{
				controller.addEventListener(gate);
			}
			catch (final RuntimeException e)
			{
				// A module that throws is blocked, and the rest are still handed on; only
				// RuntimeException is caught.
				block(gate.getId(), e);
			}
		}
		for (final TrackerHostJobContract job : jobs)
		{
			try
			{
				controller.addResponseListener(job);
			}
			catch (final RuntimeException e)
			{
				block(job.getId(), e);
			}
		}
	}

	private void block(@NonNull final String name, @NonNull final RuntimeException e)
	{
		// The name is kept even with no listener; the exception is reported as if thrown on the
		// calling thread.
		blocked.add(name);
		if (listener != null) { listener.onUncaughtException(Thread.currentThread(), e); }
	}

	/** The names of the modules handed to the controller. */
	@NonNull
	public List<String> getModuleNames()
	{
		final List<String> names = new ArrayList<>();
		for (final TrackerJobContract gate : gates) { names.add(gate.getId()); }
		for (final TrackerHostJobContract job : jobs) { names.add(job.getId()); }
		// Gates A and B and job C, with B blocked, give [A, C].
		names.removeAll(blocked);
		return names;
	}

	@NonNull
	public List<String> getBlockedModules()
	{
		// This returns a copy, so a caller cannot change the registry's list.
		return new ArrayList<>(blocked);
	}
}
