// Stand-in for the offers SDK's InitStatus (an ad service's client, not in this
// repository): whether the SDK has initialised.
package com.raltetia.roktsdk.internal.requestutils;

public class InitStatus {
}
