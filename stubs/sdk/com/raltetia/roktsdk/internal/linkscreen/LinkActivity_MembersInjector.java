// Stand-in for the offers SDK's link screen injector (an ad service's client, not in this
// repository).
package com.raltetia.roktsdk.internal.linkscreen;

import com.raltetia.roktsdk.internal.viewmodel.LinkViewModel;

public final class LinkActivity_MembersInjector {

    public static void injectLinkViewModel(LinkActivity instance, LinkViewModel linkViewModel) {
        instance.linkViewModel = linkViewModel;
    }
}
