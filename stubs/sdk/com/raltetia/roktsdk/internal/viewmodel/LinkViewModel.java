// Stand-in for the offers SDK's LinkViewModel (an ad service's client, not in this
// repository): the link screen's view model. It keeps what it is given.
package com.raltetia.roktsdk.internal.viewmodel;

import com.raltetia.roktsdk.internal.requestutils.DiagnosticsRequestHandler;
import com.raltetia.roktsdk.internal.util.NavigationManager;

public class LinkViewModel {

    public final NavigationManager navigationManager;
    public final DiagnosticsRequestHandler diagnosticsRequestHandler;
    public final String sessionId;

    public LinkViewModel(NavigationManager navigationManager, DiagnosticsRequestHandler diagnosticsRequestHandler, String sessionId) {
        this.navigationManager = navigationManager;
        this.diagnosticsRequestHandler = diagnosticsRequestHandler;
        this.sessionId = sessionId;
    }
}
