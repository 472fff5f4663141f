// Stand-in for the offers SDK's PreferenceUtil's factory (an ad service's client, not in this
// repository): makes one on each get().
package com.raltetia.roktsdk.internal.util;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PreferenceUtil_Factory implements Factory<PreferenceUtil> {
    private final Provider<Context> contextProvider;

    private PreferenceUtil_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static PreferenceUtil_Factory create(Provider<Context> contextProvider) {
        return new PreferenceUtil_Factory(contextProvider);
    }

    @Override
    public PreferenceUtil get() {
        return new PreferenceUtil(contextProvider.get());
    }
}
