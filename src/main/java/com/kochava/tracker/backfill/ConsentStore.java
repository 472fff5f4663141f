package com.kochava.tracker.backfill;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Persistence layer to store consent payloads.
 */
public interface ConsentStore {

	long getSize();

	boolean isEmpty();

	void flush();

	void setJsonSource(@NonNull Transformer transform);

	boolean add(@NonNull final ConsentPayload buildPayload);

	void save(@NonNull ConsentPayload buildPayload);

	@Nullable
	ConsentPayload get();

	void addListener(@NonNull final ConsentStoreListener listener);

	int length();

	void remove();

	/** When this store was opened in this run of the app. */
	long getCreatedTimeMillis();
}
