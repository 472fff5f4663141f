// Stand-in for the offers SDK's SchedulerProvider (an ad service's client, not in this
// repository): the schedulers of the SDK's requests.
package com.raltetia.roktsdk.internal.requestutils;

public class SchedulerProvider {
}
