// Stand-in for the offers SDK's implementation behind its entry (an ad service's client, not in this
// repository): keeps what the app graph injects.
package com.raltetia.roktsdk.internal.widget;

import com.raltetia.roktsdk.internal.requestutils.ExecuteRequestHandler;
import com.raltetia.roktsdk.internal.requestutils.InitRequestHandler;

public class RoktImplementation {

    public ActivityObserver activityObserver;
    public InitRequestHandler initRequestHandler;
    public ExecuteRequestHandler executeRequestHandler;
    public ApplicationStateRepository applicationStateRepository;
}
