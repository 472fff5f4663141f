/*
 * Read access to the foreground state and registration of listeners for its changes.
 */
package com.kochava.core.lifecycle;

public interface ForegroundSource {
    void addListener(ForegroundListener listener);

    boolean isForeground();
}
