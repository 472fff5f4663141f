package com.kochava.tracker.dispatch.internal;

/**
 * Hears when the app comes to the foreground (active) or leaves it.
 */
public interface AppStateListener
{
	/**
	 * Called on every change, including the first state that start reports.
	 */
	void onAppActiveChanged(boolean isAppActive);
}
