/*
 * Runs callables on Android AsyncTask instances and can show one shared progress dialog while they
 * run. Each task registers itself in runningTasks in onPreExecute and removes itself in
 * onPostExecute or onCancelled, so cancelAll can cancel whatever is still registered. The dialog
 * is shared by every task, and whichever task finishes or is cancelled first dismisses it. A
 * failing callable reaches the caller's callback as a null result.
 */
package com.google.identitytoolkit.executor;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

public class ProgressRequestExecutor implements RequestExecutor {

  /**
   * Values for the progressIndicator flag of the three-argument asyncExecute.
   */
  public static final boolean NOT_SHOW_PROGRESS_INDICATOR = false;
  public static final boolean SHOW_PROGRESS_INDICATOR = true;

  // Default progress indicator.
  private final Dialog progressDialog;
  /**
   * Guarded by synchronizing on the set itself, since cancelAll may be called while tasks add or
   * remove themselves.
   */
  private final Set<AsyncTask<?, ?, ?>> runningTasks = new HashSet<AsyncTask<?, ?, ?>>();

  public ProgressRequestExecutor(Context context) {
    // The dialog's onCreate runs on its first show: it drops the title and makes the window
    // background transparent, so only a bare ProgressBar is visible.
    progressDialog = new Dialog(context) {
      @Override
      protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(new ProgressBar(getContext()));
      }
    };
  }

  private void addTask(AsyncTask<?, ?, ?> task) {
    synchronized (runningTasks) {
      runningTasks.add(task);
    }
  }

  @Override
  public <R> AsyncTask<?, ?, R> asyncExecute(Callable<R> task, OnPostExecute<R> onPostExecute) {
    // The two-argument form always shows the progress indicator.
    return asyncExecute(task, onPostExecute, SHOW_PROGRESS_INDICATOR);
  }

  @Override
  public void cancelAll() {
    if (progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
    // Dismissing first means the indicator disappears even though cancel(false) lets background
    // work keep running.
    cancelRunningTasks();
  }

  protected void cancelRunningTasks() {
    synchronized (runningTasks) {
      for (AsyncTask<?, ?, ?> task : runningTasks) {
        // By AsyncTask's contract, a cancelled task gets onCancelled instead of onPostExecute, so
        // its OnPostExecute callback is never called.
        task.cancel(false); // Not interrupting the task
      }
      // The set is emptied here, so a later onCancelled from one of these tasks finds nothing left
      // to remove.
      runningTasks.clear();
    }
  }

  public <R> AsyncTask<?,?,R> asyncExecute(Callable<R> task, OnPostExecute<R> onPostExecute,
                                        boolean progressIndicator) {
    AsyncTask<Void, Void, R> asyncTask = newTask(task, onPostExecute, progressIndicator);
    // execute() takes no params because the work is captured in the callable; the returned task
    // lets the caller cancel it.
    return asyncTask.execute();
  }

  private void removeTask(AsyncTask<?, ?, ?> task) {
    synchronized (runningTasks) {
      runningTasks.remove(task);
    }
  }

  private <R> AsyncTask<Void, Void, R> newTask(final Callable<R> callable,
      final OnPostExecute<R> onPostExecute,
      final boolean showProgressIndicator) {
    return new AsyncTask<Void, Void, R>() {
      private void dismissProgressIndicator() {
        if (progressDialog.isShowing()) {
          progressDialog.dismiss();
        }
      }

      @Override
      protected void onCancelled(R r) {
        removeTask(this);
        dismissProgressIndicator();
      }

      @Override
      protected void onPreExecute() {
        // Registering in onPreExecute means a task is tracked only once execute has started it.
        addTask(this);
        if (showProgressIndicator) {
          progressDialog.show();
        }
      }

      @Override
      protected R doInBackground(Void... params) {
        R result;
        try {
          result = callable.call();
        } catch (Exception e) {
          // A failing callable gives a null result, so the caller's callback hears of the failure.
          result = null;
        }
        return result;
      }

      @Override
      protected void onPostExecute(R r) {
        removeTask(this);
        dismissProgressIndicator();
        // The callback runs after the dialog is dismissed and receives null if the callable threw.
        onPostExecute.call(r);
      }
    };
  }
}
