package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import app.AppForegroundState;

/**
 * Tracks foreground state by counting activity starts and stops; the app is in the background once
 * every started activity has stopped.
 */
public class ActivityLifecycleTracker extends AppStateHandler implements Application.ActivityLifecycleCallbacks {

	private boolean inForeground;
	private int stopCount;
	private int startCount;

    /*
     Set when the last stopped activity was changing configurations, so that the
     following start is not treated as the app coming back to the foreground.
      */
	private boolean changingConfigurations = false;

	ActivityLifecycleTracker(Application application, AppStateListener listener) {
		super(listener);
		// Unregistering first keeps this instance from being registered twice and getting each
		// callback twice.
		application.unregisterActivityLifecycleCallbacks(this);
		application.registerActivityLifecycleCallbacks(this);
		
		/*
		If the app is already in the foreground, count the running activity as started.
		 */
		if (AppForegroundState.isAppInForeground()) {
			// Counts the already running activity so that its later stop balances the counts.
			startCount++;
			inForeground = true;
		}
	}
	
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		//We don't really care about this one.
	}
	
	@Override
	public void onActivityDestroyed(Activity activity) {
		//We don't really care about this one.
	}
	
	@Override
	public void onActivityPaused(Activity activity) {
		//We don't really care about this one.
	}
	
	@Override
	public void onActivityResumed(Activity activity) {
		//We don't really care about this one.
	}
	
	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		//We don't really care about this one.
	}
	
	@Override
	public void onActivityStarted(Activity activity) {
		// Counted even during a configuration change, so the stop and start of a recreated
		// activity still balance.
		startCount++;

		//See notes above
		if (!changingConfigurations) {
			if (!inForeground) {
				onForeground();
			}
			inForeground = true;
		}
        // The flag covers only the start that follows the configuration change stop.
        changingConfigurations = false;
	}
	
	@Override
	public void onActivityStopped(Activity activity) {
		stopCount++;

		/*
		If activity is changing configurations, we set the changingConfigurations to true
		so that after the activity is restarted we don't bring the SDK back from background.
		Lifecycle events are generated in the following order:
		onStop...(config changes...)...onStart
		 */
		changingConfigurations = activity != null && activity.isChangingConfigurations();

		// Example: two starts and two stops mean no activity is visible.
		if (!changingConfigurations && startCount == stopCount) {
			inForeground = false;
			onBackground();
		}
	}
}
