// Stand-in for the offers SDK's state repository factory (an ad service's client, not in this
// repository).
package com.raltetia.roktsdk.internal.widget;

import dagger.internal.Factory;

public final class ApplicationStateRepository_Factory implements Factory<ApplicationStateRepository> {

    public static ApplicationStateRepository_Factory create() {
        return new ApplicationStateRepository_Factory();
    }

    @Override
    public ApplicationStateRepository get() {
        return new ApplicationStateRepository();
    }
}
