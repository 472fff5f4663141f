package com.kochava.core.storage.queue.internal;

import android.content.Context;

import androidx.annotation.NonNull;

import com.kochava.core.manager.storage.internal.StorageManager;

/**
 * Opens storage queues.
 */
public final class StorageQueueFactory
{
	private StorageQueueFactory() { }

	/** The queue stored under the name in the storage, holding at most maxLength entries. */
	@NonNull
	public static StorageQueue build(@NonNull final Context context, @NonNull final StorageManager storage,
									 @NonNull final String name, final int maxLength)
	{
		// The file is named by name in the storage directory. Build one queue per name: each keeps
		// its own entries and rewrites the whole file.
		return new StorageQueue(new java.io.File(storage.getDirectory(), name), maxLength);
	}
}
