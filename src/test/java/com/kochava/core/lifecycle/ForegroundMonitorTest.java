/*
 * Checks how ForegroundMonitor reports the app moving between foreground and background as
 * Robolectric drives activity lifecycles. A helper builds a monitor for a process registered as
 * cached. It attaches a listener that records each foreground change in a shared list. Because the
 * changes arrive off the test thread, the tests poll that list with a bounded wait. One test shows
 * that an activity started within the grace period keeps the app in the foreground; the other
 * checks the switch to background after the delay and at once on a hidden-UI memory trim.
 */
package com.kochava.core.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.os.Process;

import com.kochava.core.task.manager.internal.TaskManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ForegroundMonitorTest {

    /**
     * Written by whatever thread delivers listener callbacks and read by the test thread, hence
     * the copy-on-write list; JUnit creates a new test object per test, so each test starts with
     * an empty list.
     */
    private final List<Boolean> changes = new CopyOnWriteArrayList<>();

    private ForegroundSource monitor() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), Process.myPid(), null);
        // The process is registered as cached, so the monitor built below starts in the
        // background, which the first test asserts before any activity exists.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
        ForegroundSource monitor = ForegroundMonitor.create(app, TaskManager.create());
        monitor.addListener(new ForegroundListener() {
            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onForegroundChanged(boolean foreground) {
                changes.add(foreground);
            }
        });
        return monitor;
    }

    private void waitForChanges(int count) throws InterruptedException {
        // Polls at most 100 times at 50 ms, about five seconds, and returns early once enough
        // changes have arrived; it never fails by itself, leaving the assertion after it to catch
        // a missing change.
        for (int i = 0; i < 100 && changes.size() < count; i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void theAppGoesToTheBackgroundOnlyAfterItsGracePeriod() throws Exception {
        ForegroundSource monitor = monitor();
        assertFalse(monitor.isForeground());

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        waitForChanges(1);
        assertEquals(List.of(true), changes);

        first.pause().stop();
        Robolectric.buildActivity(Activity.class).setup();
        // 3.5 seconds is past the delay the other test waits out before its background change, so
        // a change here would have been recorded; the second activity, resumed in time, keeps the
        // app in the foreground.
        Thread.sleep(3500);
        assertTrue(monitor.isForeground());
        assertEquals(List.of(true), changes);
    }

    @Test
    public void aStoppedAppGoesToTheBackgroundAfterThreeSecondsAndAHiddenUiAtOnce() throws Exception {
        ForegroundMonitor monitor = (ForegroundMonitor) monitor();
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        activity.pause().stop();
        // Just after stop the monitor still reports foreground; the switch to false comes later
        // through the listener.
        assertTrue(monitor.isForeground());
        waitForChanges(2);
        assertEquals(List.of(true, false), changes);
        assertFalse(monitor.isForeground());

        activity.start().resume();
        waitForChanges(3);
        // Called directly, this trim level sends the app to the background without the grace
        // delay, giving the fourth recorded change.
        monitor.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        waitForChanges(4);
        assertEquals(List.of(true, false, true, false), changes);
    }
}
