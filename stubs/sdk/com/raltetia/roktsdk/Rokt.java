// Stand-in for the offers SDK's public entry (an ad service's client, not in this repository): only
// the event callback type that the graphs hand on.
package com.raltetia.roktsdk;

public class Rokt {

    /** Hears a placement's events. */
    public interface RoktEventCallback {
        void onEvent(String event);
    }
}
