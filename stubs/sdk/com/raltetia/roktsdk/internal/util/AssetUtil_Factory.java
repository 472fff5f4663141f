// Stand-in for the offers SDK's AssetUtil's factory (an ad service's client, not in this
// repository): makes one on each get().
package com.raltetia.roktsdk.internal.util;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AssetUtil_Factory implements Factory<AssetUtil> {
    private final Provider<Context> contextProvider;

    private AssetUtil_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static AssetUtil_Factory create(Provider<Context> contextProvider) {
        return new AssetUtil_Factory(contextProvider);
    }

    @Override
    public AssetUtil get() {
        return new AssetUtil(contextProvider.get());
    }
}
