// Stand-in for the offers SDK's InitStatus's factory (an ad service's client, not in this
// repository): makes one on each get().
package com.raltetia.roktsdk.internal.requestutils;

import dagger.internal.Factory;

public final class InitStatus_Factory implements Factory<InitStatus> {
    private InitStatus_Factory() {
    }

    public static InitStatus_Factory create() {
        return new InitStatus_Factory();
    }

    @Override
    public InitStatus get() {
        return new InitStatus();
    }
}
