// Stand-in for the offers SDK's ActivityObserver's factory (an ad service's client, not in this
// repository): makes one on each get().
package com.raltetia.roktsdk.internal.widget;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ActivityObserver_Factory implements Factory<ActivityObserver> {
    private final Provider<ApplicationStateRepository> applicationStateRepositoryProvider;

    private ActivityObserver_Factory(Provider<ApplicationStateRepository> applicationStateRepositoryProvider) {
        this.applicationStateRepositoryProvider = applicationStateRepositoryProvider;
    }

    public static ActivityObserver_Factory create(Provider<ApplicationStateRepository> applicationStateRepositoryProvider) {
        return new ActivityObserver_Factory(applicationStateRepositoryProvider);
    }

    @Override
    public ActivityObserver get() {
        return new ActivityObserver(applicationStateRepositoryProvider.get());
    }
}
