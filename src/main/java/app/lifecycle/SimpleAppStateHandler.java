/*
 * Handler without lifecycle hooks; it reports states only when called directly.
 */
package app.lifecycle;

public class SimpleAppStateHandler extends AppStateHandler {
    public SimpleAppStateHandler(AppStateListener listener) {
        super(listener);
    }
}
