/*
 * Exercises StorageQueue on persistent storage. Entries written by one queue are read back by
 * another built on the same name, a capacity of three evicts the oldest entry, and listeners hear
 * each add and update. The second test maps entries through updateAll, where a null result removes
 * the entry, then checks that flush also clears what was stored.
 */
package com.kochava.core.storage.queue.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.kochava.core.manager.storage.internal.StorageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StorageQueueTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final StorageManager storage = StorageManager.create(context, "kochava");

    @Test
    public void entriesOutliveTheQueueAndTheOldestGoesWhenFull() {
        StorageQueue queue = StorageQueueFactory.build(context, storage, "events_queue", 3);
        List<StorageQueueChange> changes = new ArrayList<>();
        queue.addListener((changed, change) -> changes.add(change));
        for (String event : new String[]{"a", "b", "c", "d"}) {
            // A fourth add to a queue of capacity three still returns true; the reopened queue
            // shows that "a" was dropped instead.
            assertTrue(queue.add(event));
        }
        // save replaces the current head, now "b", with "B", and is reported as a single Update
        // change.
        queue.save("B");

        // Built on the same storage and name, this second instance reads what the first one
        // persisted.
        StorageQueue reopened = StorageQueueFactory.build(context, storage, "events_queue", 3);
        assertEquals(3, reopened.length());
        assertEquals("B", reopened.get());
        assertEquals(3, reopened.getSize());
        reopened.remove();
        assertEquals("c", reopened.get());
        assertEquals(List.of(StorageQueueChange.Add, StorageQueueChange.Add, StorageQueueChange.Add,
                StorageQueueChange.Add, StorageQueueChange.Update), changes);
    }

    @Test
    public void updatesDropWhatMapsToNothingAndFlushEmpties() {
        StorageQueue queue = StorageQueueFactory.build(context, storage, "clicks_queue", 10);
        queue.add("keep-1");
        queue.add("drop");
        queue.add("keep-2");

        // Entries mapped to null are removed, so "drop" goes and the two kept entries are stored
        // upper-cased, with KEEP-1 still at the head.
        queue.updateAll(entry -> entry.startsWith("keep") ? entry.toUpperCase() : null);
        assertEquals(2, queue.length());
        assertEquals("KEEP-1", queue.get());

        queue.flush();
        assertTrue(StorageQueueFactory.build(context, storage, "clicks_queue", 10).isEmpty());
        assertNull(queue.get());
    }
}
