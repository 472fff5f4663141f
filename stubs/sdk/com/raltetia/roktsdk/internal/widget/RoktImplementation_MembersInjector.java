// Stand-in for the offers SDK's implementation injector (an ad service's client, not in this
// repository).
package com.raltetia.roktsdk.internal.widget;

import com.raltetia.roktsdk.internal.requestutils.ExecuteRequestHandler;
import com.raltetia.roktsdk.internal.requestutils.InitRequestHandler;

public final class RoktImplementation_MembersInjector {

    public static void injectActivityObserver(RoktImplementation instance, ActivityObserver activityObserver) {
        instance.activityObserver = activityObserver;
    }

    public static void injectInitRequestHandler(RoktImplementation instance, InitRequestHandler handler) {
        instance.initRequestHandler = handler;
    }

    public static void injectExecuteRequestHandler(RoktImplementation instance, ExecuteRequestHandler handler) {
        instance.executeRequestHandler = handler;
    }

    public static void injectApplicationStateRepository(RoktImplementation instance, ApplicationStateRepository repository) {
        instance.applicationStateRepository = repository;
    }
}
