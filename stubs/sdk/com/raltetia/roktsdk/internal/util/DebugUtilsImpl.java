// Stand-in for the offers SDK's DebugUtilsImpl (an ad service's client, not in this
// repository): the release build's debug tools: no network interceptors.
package com.raltetia.roktsdk.internal.util;

import java.util.Collections;
import java.util.List;

import okhttp3.Interceptor;

public class DebugUtilsImpl implements DebugUtils {

    @Override
    public List<Interceptor> getNetworkInterceptors() {
        return Collections.emptyList();
    }
}
