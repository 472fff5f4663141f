// Stand-in for the offers SDK's TimeProvider (an ad service's client, not in this
// repository): the clock.
package com.raltetia.roktsdk.internal.util;

public class TimeProvider {
}
