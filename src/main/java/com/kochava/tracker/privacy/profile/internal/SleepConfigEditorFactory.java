package com.kochava.tracker.privacy.profile.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.task.manager.internal.TaskManager;
import com.kochava.tracker.backfill.RetryPolicy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Makes the privacy profile state: the profiles that remote config gives, each in force while
 * the flag of its name is set. A profile in force holds back its payloads and keys; one that
 * sleeps stops the tracker until it is no longer in force. The listener hears on the worker
 * thread when sleep starts (onStop) and ends (onStart).
 */
public final class SleepConfigEditorFactory
{
	private SleepConfigEditorFactory() { }

	@NonNull
	public static SleepConfigEditor create(@NonNull final TaskManager taskManager)
	{
		return new SleepConfigEditor()
		{
			private final List<SleepConfigView> records = new ArrayList<>();
			private final Map<String, Boolean> flags = new HashMap<>();
			@Nullable
			private PrivacyListener listener;
			private boolean sleeping;

			private List<SleepConfigView> inForce()
			{
				final List<SleepConfigView> active = new ArrayList<>();
				for (final SleepConfigView record : records)
				{
					// Only a flag set to true puts a profile in force; an unknown name or false
					// leaves it out.
					if (Boolean.TRUE.equals(flags.get(record.getName()))) { active.add(record); }
				}
				return active;
			}

			@Override
			public synchronized boolean isSleep()
			{
				for (final SleepConfigView record : inForce())
				{
					if (record.isSleep()) { return true; }
				}
				return false;
			}

			@NonNull
			@Override
			public synchronized List<RetryPolicy> getPayloads()
			{
				// LinkedHashSet drops payloads given by more than one profile and keeps the order
				// they were first seen.
				final Set<RetryPolicy> payloads = new LinkedHashSet<>();
				for (final SleepConfigView record : inForce()) { payloads.addAll(record.getPayloads()); }
				return new ArrayList<>(payloads);
			}

			@NonNull
			@Override
			public synchronized List<String> getKeys()
			{
				final Set<String> keys = new LinkedHashSet<>();
				for (final SleepConfigView record : inForce()) { keys.addAll(record.getKeys()); }
				return new ArrayList<>(keys);
			}

			@Override
			public synchronized void setFlag(@NonNull final String category, final boolean disabled)
			{
				flags.put(category, disabled);
				changed();
			}

			@Override
			public synchronized void setRecords(@NonNull final List<SleepConfigView> records)
			{
				// Flags are kept, so a new profile whose name is already flagged is in force at
				// once.
				this.records.clear();
				this.records.addAll(records);
				changed();
			}

			@Override
			public synchronized void setListener(@Nullable final PrivacyListener listener)
			{
				// Setting a listener does not report the current state; it hears only later
				// changes.
				this.listener = listener;
			}

			private void changed()
			{
				final boolean sleep = isSleep();
				final PrivacyListener current = listener;
				// Only a change of sleep state reaches the listener; with no listener, sleeping is
				// still updated.
				if (sleep == sleeping) { return; }
				sleeping = sleep;
				// The listener is handed to the task manager rather than called directly while
				// this lock is held.
				if (current != null) { taskManager.execute(sleep ? current::onStop : current::onStart); }
			}
		};
	}
}
