package com.kochava.tracker.destination;

import androidx.annotation.NonNull;

public interface DestinationListener
{
    /**
     * Notify with the new destination. This may be the same as the one provided.
     */
    void onDestination(@NonNull Destination destination);
}
