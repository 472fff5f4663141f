/*
 * Keeps consent payloads as JSON strings in a StorageQueue built from the given file name and
 * maximum length, turning payloads into text with toJson on the way in and back through
 * PayloadFactory.fromJson on the way out. Most public methods are synchronized on the store and
 * hand straight off to the queue. On the first addListener call the store registers itself as the
 * queue's change listener, and notifyListeners then passes each queue change on to every
 * registered ConsentStoreListener.
 */
package com.kochava.tracker.backfill;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.JsonObjectWrapper;
import com.kochava.core.manager.storage.internal.StorageManager;
import com.kochava.core.storage.queue.internal.StorageQueue;
import com.kochava.core.storage.queue.internal.StorageQueueChange;
import com.kochava.core.storage.queue.internal.StorageQueueChangedListener;
import com.kochava.core.storage.queue.internal.StorageQueueFactory;
import com.kochava.core.util.internal.ObjectUtil;
import com.kochava.core.util.internal.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Persistence layer to store consent payloads.
 */
public final class PersistentConsentStore implements ConsentStore, StorageQueueChangedListener {

	@NonNull
	private final List<ConsentStoreListener> listeners = Collections.synchronizedList(new ArrayList<>());

	@NonNull
	private final StorageQueue persistentCache;

	private boolean isRegistered = false;

	/**
	 * Set once, when the instance is constructed.
	 */
	private final long createdTimeMillis = TimeUtils.nowMillis();

	/**
	 * Parses one stored string, runs the payload through the transformer and serializes the
	 * result, giving null when the transformer returns null; unparseable text reaches
	 * PayloadFactory as an empty object because of parseOrEmpty.
	 */
	private static String loadPayloadJson(@NonNull Transformer transform, @NonNull final String json) {
		final ConsentPayload result = transform.transform(PayloadFactory.fromJson(JsonObjectWrapper.parseOrEmpty(json)));
		if (result != null) {
			return result.toJson().toString();
		}

		return null;
	}

	private PersistentConsentStore(@NonNull Context context,
								   @NonNull StorageManager storage,
								   @NonNull String databaseFileName,
								   final int maxLength) {
		this.persistentCache = StorageQueueFactory.build(context, storage, databaseFileName, maxLength);
	}

	@NonNull
	public static ConsentStore create(@NonNull Context context,
									  @NonNull StorageManager storage,
									  @NonNull String databaseFileName,
									  final int maxLength) {
		return new PersistentConsentStore(context, storage, databaseFileName, maxLength);
	}

	@Override
	public synchronized long getSize() {
		return persistentCache.getSize();
	}

	@Override
	public synchronized boolean isEmpty() {
		return persistentCache.isEmpty();
	}

	@Override
	public synchronized void flush() {
		persistentCache.flush();
	}

	@Override
	public synchronized void setJsonSource(@NonNull Transformer transform) {
		// Rewrites every stored entry through loadPayloadJson using the given transformer.
		persistentCache.updateAll(json -> loadPayloadJson(transform, json));
	}

	@Override
	public synchronized boolean add(@NonNull final ConsentPayload buildPayload) {
		return persistentCache.add(buildPayload.toJson().toString());
	}

	@Override
	public synchronized void save(@NonNull ConsentPayload buildPayload) {
		persistentCache.save(buildPayload.toJson().toString());
	}

	/**
	 * Not synchronized, so a change raised while another thread holds the store's lock is not
	 * blocked by it.
	 */
	@Override
	public void notifyListeners(@NonNull StorageQueue cache, @NonNull StorageQueueChange result) {
		// Iterates over the list from ObjectUtil.copyList rather than the shared listeners list.
		final List<ConsentStoreListener> list = ObjectUtil.copyList(listeners);
		if (list.isEmpty()) {
			return;
		}

		for (ConsentStoreListener listener : list) {
			listener.onChanged(this, result);
		}
	}

	@Override
	@Nullable
	public synchronized ConsentPayload get() {
		String json = persistentCache.get();
		if (json == null) {
			return null;
		}

		// Returns null only when the queue has no entry; stored text that does not parse becomes
		// an empty JsonObject first.
		return PayloadFactory.fromJson(JsonObjectWrapper.parseOrEmpty(json));
	}

	@Override
	public synchronized void addListener(@NonNull final ConsentStoreListener listener) {
		// Removing before adding keeps each listener in the list at most once and moves a repeated
		// one to the end.
		listeners.remove(listener);
		listeners.add(listener);

		// Register with the underlying queue only once
		if (!isRegistered) {
			persistentCache.addListener(this);
			isRegistered = true;
		}
	}

	@Override
	public synchronized int length() {
		return persistentCache.length();
	}

	@Override
	public synchronized void remove() {
		persistentCache.remove();
	}

	@Override
	public long getCreatedTimeMillis() {
		return createdTimeMillis;
	}
}
