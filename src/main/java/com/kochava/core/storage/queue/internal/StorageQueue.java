package com.kochava.core.storage.queue.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A first-in first-out queue of strings kept in a file, so its entries outlive the process. It
 * holds at most maxLength entries: adding to a full queue drops the oldest. Listeners hear of
 * each change.
 */
public final class StorageQueue
{
	/** Maps an entry to its new form, or to null to drop it. */
	public interface Updater
	{
		@Nullable
		String update(@NonNull String entry);
	}

	private final File file;
	private final int maxLength;
	private final LinkedList<String> entries = new LinkedList<>();
	private final List<StorageQueueChangedListener> listeners = new ArrayList<>();

	StorageQueue(@NonNull final File file, final int maxLength)
	{
		this.file = file;
		this.maxLength = maxLength;
		load();
	}

	private void load()
	{
		// A missing file leaves the queue empty; it is written on the first change.
		if (!file.exists()) { return; }
		try (FileInputStream in = new FileInputStream(file))
		{
			// read may return fewer bytes than asked, so this loops until the array is full or the
			// stream ends.
			final byte[] data = new byte[(int)file.length()];
			int read = 0;
			while (read < data.length)
			{
				final int n = in.read(data, read, data.length - read);
				if (n < 0) { break; }
				read += n;
			}
			final JSONArray stored = new JSONArray(new String(data, 0, read, StandardCharsets.UTF_8));
			for (int i = 0; i < stored.length(); i++)
			{
				entries.add(stored.getString(i));
			}
		}
		catch (final IOException | JSONException ignore)
		{
			// An unreadable queue file starts the queue empty.
			entries.clear();
		}
	}

	/**
	 * Rewrites the whole file, then notifies. It runs inside the caller's lock, so listeners run
	 * on the changing thread and may call back into the queue.
	 */
	private void store(@NonNull final StorageQueueChange change)
	{
		try (FileOutputStream out = new FileOutputStream(file))
		{
			out.write(new JSONArray(entries).toString().getBytes(StandardCharsets.UTF_8));
		}
		catch (final IOException ignore)
		{
			// The entries stay in memory; the next change writes them again.
		}
		// Iterates a copy, so a listener that adds a listener does not break the loop.
		for (final StorageQueueChangedListener listener : new ArrayList<>(listeners))
		{
			listener.notifyListeners(this, change);
		}
	}

	/** The number of characters the queue holds. */
	public synchronized long getSize()
	{
		// Counts UTF-16 chars, not bytes: "é" counts 1 though it is written as 2 UTF-8 bytes.
		long size = 0;
		for (final String entry : entries)
		{
			size += entry.length();
		}
		return size;
	}

	public synchronized int length()
	{
		return entries.size();
	}

	public synchronized boolean isEmpty()
	{
		return entries.isEmpty();
	}

	/** Appends the entry, dropping the oldest when the queue is full. */
	public synchronized boolean add(@NonNull final String entry)
	{
		// A maxLength of zero or less stores nothing and reports nothing.
		if (maxLength <= 0) { return false; }
		// The loaded file is not capped, so this trims it: with maxLength 3 and 5 loaded entries,
		// adding drops 3 and keeps 3.
		while (entries.size() >= maxLength)
		{
			entries.removeFirst();
		}
		entries.addLast(entry);
		// Dropped entries are not reported apart; listeners see one Add.
		store(StorageQueueChange.Add);
		return true;
	}

	/** The oldest entry, or null when the queue is empty. */
	@Nullable
	public synchronized String get()
	{
		return entries.peekFirst();
	}

	/** Replaces the oldest entry, or adds the entry to an empty queue. */
	public synchronized void save(@NonNull final String entry)
	{
		if (entries.isEmpty())
		{
			// Goes through add, so listeners see Add, not Update, and a zero maxLength stores
			// nothing.
			add(entry);
			return;
		}
		entries.set(0, entry);
		store(StorageQueueChange.Update);
	}

	/** Removes the oldest entry. */
	public synchronized void remove()
	{
		// Removing from an empty queue is neither written nor reported.
		if (entries.pollFirst() != null)
		{
			store(StorageQueueChange.Remove);
		}
	}

	/** Removes every entry. */
	public synchronized void flush()
	{
		entries.clear();
		// Writes and reports even when the queue was already empty.
		store(StorageQueueChange.RemoveAll);
	}

	/** Maps every entry through the updater, dropping those it maps to null. */
	public synchronized void updateAll(@NonNull final Updater updater)
	{
		// Results are collected first, so an updater that throws leaves the queue unchanged.
		final List<String> updated = new ArrayList<>();
		for (final String entry : entries)
		{
			final String result = updater.update(entry);
			if (result != null) { updated.add(result); }
		}
		entries.clear();
		entries.addAll(updated);
		// Reported as Update even when entries were dropped or none changed.
		store(StorageQueueChange.Update);
	}

	public synchronized void addListener(@NonNull final StorageQueueChangedListener listener)
	{
		// Removing first keeps each listener once, and moves a re-added one to the end.
		listeners.remove(listener);
		listeners.add(listener);
	}
}
