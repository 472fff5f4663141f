/*
 * Exposes the resolved deeplink destination string handed to a DestinationListener.
 */
package com.kochava.tracker.destination;

import androidx.annotation.NonNull;

public interface Destination
{
    @NonNull String getDestination();
}
