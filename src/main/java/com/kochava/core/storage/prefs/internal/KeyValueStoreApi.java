package com.kochava.core.storage.prefs.internal;

/**
 * A named store of values that lasts across starts of the app.
 */
public interface KeyValueStoreApi extends StoragePrefs
{
}
