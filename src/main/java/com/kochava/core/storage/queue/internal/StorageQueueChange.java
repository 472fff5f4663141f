package com.kochava.core.storage.queue.internal;

/**
 * How a storage queue changed.
 */
public enum StorageQueueChange
{
	Add,
	/**
	 * Sent by save on a non-empty queue and by every updateAll.
	 */
	Update,
	Remove,
	RemoveAll
}
