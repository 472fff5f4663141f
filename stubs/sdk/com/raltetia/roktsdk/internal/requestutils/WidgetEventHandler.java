// Stand-in for the offers SDK's WidgetEventHandler (an ad service's client, not in this
// repository): sends a widget's events for its session. It keeps what it is given.
package com.raltetia.roktsdk.internal.requestutils;

public class WidgetEventHandler {

    public final String sessionId;
    public final EventRequestHandler eventRequestHandler;

    public WidgetEventHandler(String sessionId, EventRequestHandler eventRequestHandler) {
        this.sessionId = sessionId;
        this.eventRequestHandler = eventRequestHandler;
    }
}
