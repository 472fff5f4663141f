// Stand-in for the offers SDK's ViewErrorHandler (an ad service's client, not in this
// repository): reports view errors for a session. It keeps what it is given.
package com.raltetia.roktsdk.internal.util;

import com.raltetia.roktsdk.internal.requestutils.DiagnosticsRequestHandler;

public class ViewErrorHandler {

    public final DiagnosticsRequestHandler diagnosticsRequestHandler;
    public final String sessionId;

    public ViewErrorHandler(DiagnosticsRequestHandler diagnosticsRequestHandler, String sessionId) {
        this.diagnosticsRequestHandler = diagnosticsRequestHandler;
        this.sessionId = sessionId;
    }
}
