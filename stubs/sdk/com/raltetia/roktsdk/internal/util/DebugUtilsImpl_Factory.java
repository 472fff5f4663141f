// Stand-in for the offers SDK's DebugUtilsImpl's factory (an ad service's client, not in this
// repository): makes one on each get().
package com.raltetia.roktsdk.internal.util;

import dagger.internal.Factory;

public final class DebugUtilsImpl_Factory implements Factory<DebugUtilsImpl> {
    private DebugUtilsImpl_Factory() {
    }

    public static DebugUtilsImpl_Factory create() {
        return new DebugUtilsImpl_Factory();
    }

    @Override
    public DebugUtilsImpl get() {
        return new DebugUtilsImpl();
    }
}
