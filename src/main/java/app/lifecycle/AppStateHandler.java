/*
 * Base handler that logs each state change at debug level, then forwards it to the listener passed
 * to the constructor.
 */
package app.lifecycle;

import app.logging.AppLogger;

public abstract class AppStateHandler {
	private AppStateListener listener;
	
	public AppStateHandler(AppStateListener listener) {
		this.listener = listener;
	}
	
	void onBackground() {
		AppLogger.debug("LifecycleTkr", "App is in background");
		
		listener.onBackground();
	}
	
	void onForeground() {
		AppLogger.debug("LifecycleTkr", "App is in foreground");
		
		listener.onForeground();
	}
}
