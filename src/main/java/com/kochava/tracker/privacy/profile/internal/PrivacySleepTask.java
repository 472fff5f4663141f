/*
 * Job that waits on the privacy sleep state. When its timing is computed, it registers itself as
 * the listener of the context's SleepConfigEditor and asks to run immediately. Its timing spec is
 * deferred while that editor reports sleep, and immediate otherwise. When the listener's onStart
 * fires, the job calls runJob again. A result with isAwake true sends
 * TrackerEvent.PrivacySleepDisabled to the controller.
 */
package com.kochava.tracker.privacy.profile.internal;

import androidx.annotation.NonNull;

import com.kochava.core.job.option.JobTiming;
import com.kochava.core.job.option.JobTimingOption;
import com.kochava.core.job.option.JobTimingSpec;
import com.kochava.core.job.option.JobTimingSpecImpl;
import com.kochava.core.log.internal.Logger;
import com.kochava.tracker.job.JobContext;
import com.kochava.tracker.job.JobNames;
import com.kochava.tracker.job.TrackerJob;
import com.kochava.tracker.job.TrackerJobContract;
import com.kochava.tracker.log.diagnostic.DiagnosticLog;
import com.kochava.tracker.modules.base.TrackerEvent;

/**
 * Dependency job that listens to the sleep config and waits while it is sleeping.
 */
public final class PrivacySleepTask
    extends TrackerJob
    implements PrivacyListener
{
    @NonNull
    public static final String name = JobNames.dependencyPrivacyProfileSleep;
    @NonNull
    private static final Logger logger =
            DiagnosticLog.getLogger().buildLogger( "Tracker", PrivacySleepTask.name );

    private PrivacySleepTask()
    {
        super( name, logger );
    }

    @NonNull
    public static TrackerJobContract create()
    {
        return new PrivacySleepTask();
    }

    @Override
    public void onStart()
    {
        runJob();
    }

    @Override
    public void onStop()
    {

    }

    @NonNull
    @Override
    protected JobTiming getJobTiming( @NonNull final JobContext context )
    {
        // Registering here, each time timing is computed, ties the editor's start callback to this
        // job instance.
        context.sleepConfigEditor.setListener( this );
        return JobTimingOption.immediate();
    }

    @NonNull
    @Override
    protected JobTimingSpec getJobTimingSpec( @NonNull final JobContext context )
    {
        if ( context.sleepConfigEditor.isSleep() )
        {
            return JobTimingSpecImpl.deferred();
        }
        else
        {
            return JobTimingSpecImpl.immediate();
        }
    }

    @Override
    protected void notifyResult( @NonNull final JobContext context, final boolean isAwake )
    {
        // A false result sends nothing to the controller.
        if ( isAwake )
        {
            context.controller.setListener( TrackerEvent.PrivacySleepDisabled );
        }
    }
}
