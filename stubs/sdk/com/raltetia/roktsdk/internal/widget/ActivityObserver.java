// Stand-in for the offers SDK's ActivityObserver (an ad service's client, not in this
// repository): follows the app's activities. It keeps what it is given.
package com.raltetia.roktsdk.internal.widget;

public class ActivityObserver {

    public final ApplicationStateRepository applicationStateRepository;

    public ActivityObserver(ApplicationStateRepository applicationStateRepository) {
        this.applicationStateRepository = applicationStateRepository;
    }
}
