// Stand-in for the offers SDK's NavigationManager's factory (an ad service's client, not in this
// repository): makes one on each get().
package com.raltetia.roktsdk.internal.util;

import android.app.Activity;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class NavigationManager_Factory implements Factory<NavigationManager> {
    private final Provider<Activity> activityProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<String> executeIdProvider;

    private NavigationManager_Factory(Provider<Activity> activityProvider, Provider<Logger> loggerProvider, Provider<String> executeIdProvider) {
        this.activityProvider = activityProvider;
        this.loggerProvider = loggerProvider;
        this.executeIdProvider = executeIdProvider;
    }

    public static NavigationManager_Factory create(Provider<Activity> activityProvider, Provider<Logger> loggerProvider, Provider<String> executeIdProvider) {
        return new NavigationManager_Factory(activityProvider, loggerProvider, executeIdProvider);
    }

    @Override
    public NavigationManager get() {
        return new NavigationManager(activityProvider.get(), loggerProvider.get(), executeIdProvider.get());
    }
}
