package com.kochava.tracker.job;

import com.kochava.core.job.host.JobHostParameters;
import com.kochava.core.time.internal.Clock;
import com.kochava.tracker.privacy.profile.internal.SleepConfigEditor;
import com.kochava.tracker.controller.TrackerConfigSource;
import com.kochava.tracker.modules.base.TrackerController;
import com.kochava.tracker.network.internal.NetworkClient;
import com.kochava.tracker.settings.TrackerProfileApi;

/**
 * Shared, immutable set of services handed to every tracker job.
 */
public final class JobContext
        extends JobHostParameters
{
    /**
     * Field names differ from their types; go by the type when choosing which to use.
     */
    public final  TrackerProfileApi   identityStore;
    public final  TrackerConfigSource sessionState;
    public final  TrackerController   databaseStore;
    public final  NetworkClient       networkClient;
    public final  SleepConfigEditor   configStore;
    public final  Clock               clock;

    /**
     * Only way to build a context, since the constructor is private.
     */
    public static JobContext create(
            TrackerProfileApi identityStore, TrackerConfigSource sessionState, TrackerController databaseStore, NetworkClient networkClient, SleepConfigEditor configStore, Clock clock)
    {
        return new JobContext(identityStore, sessionState, databaseStore, networkClient, configStore, clock);
    }

    private JobContext(
            TrackerProfileApi identityStore, TrackerConfigSource sessionState, TrackerController databaseStore, NetworkClient networkClient, SleepConfigEditor configStore, Clock clock)
    {
        // Jobs set their own time limits; the context gives none.
        super(0);

        this.identityStore = identityStore;
        this.sessionState = sessionState;
        this.databaseStore = databaseStore;
        this.networkClient = networkClient;
        this.configStore = configStore;
        this.clock = clock;
    }
}
