package com.kochava.tracker.backfill;

import androidx.annotation.NonNull;

import com.kochava.core.storage.queue.internal.StorageQueueChange;

/**
 * Listener for changes to a {@link ConsentStore}.
 */
public interface ConsentStoreListener {

	/**
	 * Called when the store changes.
	 *
	 * @param source The store that changed.
	 * @param result The change.
	 */
	void onChanged(@NonNull ConsentStore source,
				   @NonNull StorageQueueChange result);
}
