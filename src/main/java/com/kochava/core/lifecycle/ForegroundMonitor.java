/*
 * Tracks whether the app is in the foreground from activity lifecycle and memory-trim callbacks,
 * and tells listeners when that changes. Starting or resuming an activity marks it foreground at
 * once and cancels a pending background timer. Stopping the activity last recorded starts that
 * timer; when it fires, or when the UI is reported hidden, the state turns background. Listener
 * calls are queued on the task manager, and callbacks are synchronized on the instance so state
 * changes and timer handling do not interleave.
 */
package com.kochava.core.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.kochava.core.task.action.internal.TaskAction;
import com.kochava.core.task.action.internal.TaskActionApi;
import com.kochava.core.task.action.internal.TaskActionListener;
import com.kochava.core.task.internal.ScheduledTask;
import com.kochava.core.thread.execution.ExecutionGroup;
import com.kochava.core.task.manager.internal.TaskManager;
import com.kochava.core.util.internal.AppUtil;
import com.kochava.core.util.internal.ObjectUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * onTaskAction is the callback of the task built in the constructor, the grace timer.
 */
public final class ForegroundMonitor implements ForegroundSource, Application.ActivityLifecycleCallbacks, ComponentCallbacks2, TaskActionListener {
    private final List listeners = Collections.synchronizedList(new ArrayList());
    /**
     * Read by isForeground without the instance lock; volatile makes writes from the synchronized
     * callbacks visible there.
     */
    private volatile boolean foreground = false;
    /**
     * Weak so it does not keep the activity alive; null after any stop until another activity
     * starts, resumes or pauses.
     */
    private WeakReference resumedActivity = null;
    private final TaskManager taskQueue;
    private final ScheduledTask timeout;

    public static ForegroundSource create(Context context, TaskManager taskQueue) {
        return new ForegroundMonitor(context, taskQueue);
    }

    private ForegroundMonitor(Context context, TaskManager taskQueue) {
        this.taskQueue = taskQueue;
        TaskActionApi startForegroundGraceTimerCallback = TaskAction.build(this);
        // The timer task runs in the worker group and calls back onTaskAction.
        this.timeout = taskQueue.buildTask(ExecutionGroup.Worker, startForegroundGraceTimerCallback);
        // Lifecycle callbacks are registered only for an Application context; any other context
        // leaves the state at its initial value.
        if (context instanceof Application) {
            Application application = (Application) context;
            application.registerActivityLifecycleCallbacks(this);
            context.registerComponentCallbacks(this);
        }
        // The initial state comes from AppUtil.isAppInForeground and is not sent to listeners.
        if (AppUtil.isAppInForeground(context)) {
            this.foreground = true;
        }
    }

    @Override
    public void addListener(ForegroundListener listener) {
        // Removing first keeps a listener from being registered twice; a re-added listener moves
        // to the end.
        this.listeners.remove(listener);
        this.listeners.add(listener);
    }

    @Override
    public boolean isForeground() {
        return this.foreground;
    }

    @Override
    public synchronized void onTaskAction() {
        // The timer fired: no activity started or resumed during the grace period.
        enterBackground();
    }

    @Override
    public synchronized void onConfigurationChanged(Configuration configuration) {
    }

    @Override
    public synchronized void onLowMemory() {
    }

    @Override
    public synchronized void onTrimMemory(int level) {
        // Level 20 means the UI was hidden
        if (this.foreground && level == 20) {
            // The UI is already hidden, so the pending timer is dropped and the switch happens now
            // instead of after the delay.
            this.timeout.cancel();
            enterBackground();
        }
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        // Overwrites any earlier reference, so the most recently started activity is the one whose
        // stop starts the timer.
        this.resumedActivity = new WeakReference(activity);
        enterForeground();
    }

    @Override
    public synchronized void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        // Fills the reference only when none is held, so a started activity is not replaced by a
        // resumed one.
        if (this.resumedActivity == null) {
            this.resumedActivity = new WeakReference(activity);
        }
        enterForeground();
        // Sent on every resume, even when the foreground state did not change.
        notifyActivityResumed(activity);
    }

    @Override
    public synchronized void onActivityPaused(Activity activity) {
        // Same fill-in as onActivityResumed, so a later stop of this activity can still be
        // matched.
        if (this.resumedActivity == null) {
            this.resumedActivity = new WeakReference(activity);
        }
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        // Only the tracked activity's stop, while foreground, starts the timer; stopping any other
        // activity just clears the reference.
        if (this.foreground) {
            WeakReference weakReference = this.resumedActivity;
            if (weakReference != null) {
                Activity reference = (Activity) weakReference.get();
                if (reference != null && reference.equals(activity)) {
                    // Goes to the background after a grace period unless another activity starts
                    this.timeout.cancel();
                    // Cancelling before restarting keeps a single pending timer, with its delay of
                    // 3000 counted from this stop.
                    this.timeout.startDelayed(3000L);
                }
            }
        }
        // Cleared on every stop, so the next started, resumed or paused activity becomes the
        // tracked one.
        this.resumedActivity = null;
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
    }

    private void notifyActivityResumed(Activity activity) {
        // The queued task iterates the list returned by ObjectUtil.copyList; when it is empty no
        // task is queued.
        final List listenersCopy = ObjectUtil.copyList(this.listeners);
        if (listenersCopy.isEmpty()) {
            return;
        }
        this.taskQueue.execute(() -> {
            for (ForegroundListener foregroundListener : (List<ForegroundListener>) listenersCopy) {
                foregroundListener.onActivityResumed(activity);
            }
        });
    }

    private void notifyForegroundChanged(final boolean isForeground) {
        final List listenersCopy = ObjectUtil.copyList(this.listeners);
        if (listenersCopy.isEmpty()) {
            return;
        }
        this.taskQueue.execute(() -> {
            for (ForegroundListener foregroundListener : (List<ForegroundListener>) listenersCopy) {
                foregroundListener.onForegroundChanged(isForeground);
            }
        });
    }

    private void enterForeground() {
        // Cancels any pending timer even when already foreground, so a quick stop then start stays
        // foreground with no notification.
        this.timeout.cancel();
        if (!this.foreground) {
            this.foreground = true;
            notifyForegroundChanged(true);
        }
    }

    private void enterBackground() {
        // Only a real change notifies listeners, so repeated calls send nothing.
        if (this.foreground) {
            this.foreground = false;
            notifyForegroundChanged(false);
        }
    }
}
