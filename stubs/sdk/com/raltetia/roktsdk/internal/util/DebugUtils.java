// Stand-in for the offers SDK's debug tools (an ad service's client, not in this repository): the
// interceptors that a debug build adds to the network client.
package com.raltetia.roktsdk.internal.util;

import java.util.List;

import okhttp3.Interceptor;

public interface DebugUtils {
    List<Interceptor> getNetworkInterceptors();
}
