/*
 * Bundles the tracker's profile, config source, controller, network client, sleep-config editor
 * and clock into one parameter object that every TrackerHostJob receives, because TrackerHostJob
 * fixes JobContext as HostJob's parameter type. The fields are final and are set once by the
 * private constructor, which is reachable only through create.
 */
package com.kochava.tracker.job;

import com.kochava.core.job.host.JobHostParameters;
import com.kochava.core.time.internal.Clock;
import com.kochava.tracker.privacy.profile.internal.SleepConfigEditor;
import com.kochava.tracker.controller.TrackerConfigSource;
import com.kochava.tracker.modules.base.TrackerController;
import com.kochava.tracker.network.internal.NetworkClient;
import com.kochava.tracker.settings.TrackerProfileApi;

public final class JobContext
        extends JobHostParameters
{
    /**
     * The references are stored exactly as passed, with no null checks, so a null argument stays
     * null for every job that reads that field.
     */
    public final  TrackerProfileApi   profile;
    public final  TrackerConfigSource config;
    public final  TrackerController   controller;
    public final  NetworkClient       networkClient;
    public final  SleepConfigEditor   sleepConfigEditor;
    public final  Clock               clock;

    /**
     * This factory is the only way to build a context, and it forwards its six arguments in the
     * same order as the constructor.
     */
    public static JobContext create(
            TrackerProfileApi profile, TrackerConfigSource config, TrackerController controller, NetworkClient networkClient, SleepConfigEditor sleepConfigEditor, Clock clock)
    {
        return new JobContext(profile, config, controller, networkClient, sleepConfigEditor, clock);
    }

    private JobContext(
            TrackerProfileApi profile, TrackerConfigSource config, TrackerController controller, NetworkClient networkClient, SleepConfigEditor sleepConfigEditor, Clock clock)
    {
        // Jobs set their own time limits; the context gives none.
        super(0);

        this.profile = profile;
        this.config = config;
        this.controller = controller;
        this.networkClient = networkClient;
        this.sleepConfigEditor = sleepConfigEditor;
        this.clock = clock;
    }
}
