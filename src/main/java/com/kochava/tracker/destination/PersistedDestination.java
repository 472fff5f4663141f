package com.kochava.tracker.destination;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.JsonObject;
import com.kochava.core.json.JsonObjectWrapper;

/**
 * Destination wrapper that writes the destination into its JSON storage.
 */
public final class PersistedDestination
        implements Destination
{
    @NonNull
    private final String destination;

    @NonNull
    private final JsonObject storage;

    /**
     * Used only by empty(); the storage is new, so the empty destination is never written into
     * caller-owned JSON.
     */
    private PersistedDestination()
    {
        this.destination = "";
        this.storage = JsonObjectWrapper.createEmpty();
        this.storage.putString("destination", "");
    }

    /**
     * If storage is provided, it will get the destination property from that storage or it will
     * create a destination property and populate it with the defaultDestination argument.
     * PersistedDestination is not immutable!
     */
    @NonNull
    public static Destination fromStorage(@Nullable final JsonObject storage,
                                          @NonNull final String defaultDestination)
    {
        if (storage != null)
        {
            return new PersistedDestination(storage, defaultDestination);
        }

        // Falls back to an empty storage with the defaultDestination as the destination.
        return new PersistedDestination(JsonObjectWrapper.createEmpty(), defaultDestination);
    }

    /**
     * Returns a Destination with an empty string as the value.
     */
    @NonNull
    public static Destination empty()
    {
        return new PersistedDestination();
    }

    @Override
    public @NonNull String getDestination()
    {
        return destination;
    }

    /**
     * Writes into the given storage, so the caller's JSON object is changed. If "destination" is
     * missing, the default is stored, and later reads give the same value.
     */
    private PersistedDestination(@NonNull final JsonObject storage,
                                 @NonNull final String defaultDestination)
    {
        this.destination = storage.getString("destination", defaultDestination);
        this.storage = storage;

        // Stores the destination in storage
        this.storage.putString("destination", this.destination);
    }
}
