package com.kochava.core.storage.queue.internal;

import androidx.annotation.NonNull;

/**
 * Hears of each change of a storage queue.
 */
public interface StorageQueueChangedListener
{
	/**
	 * Called on the changing thread, inside the queue's lock, after the write.
	 */
	void notifyListeners(@NonNull StorageQueue queue, @NonNull StorageQueueChange change);
}
