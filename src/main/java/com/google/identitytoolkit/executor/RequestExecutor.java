package com.google.identitytoolkit.executor;

import android.os.AsyncTask;

import java.util.concurrent.Callable;

/**
 * Runs the toolkit's requests off the UI thread and hands each result back on it.
 */
public interface RequestExecutor {

  /** Called on the UI thread with the request's result, or null when it failed. */
  interface OnPostExecute<R> {
    void call(R r);
  }

  <R> AsyncTask<?, ?, R> asyncExecute(Callable<R> task, OnPostExecute<R> onPostExecute);

  /**
   * Applies to the tasks started through asyncExecute.
   */
  void cancelAll();
}
