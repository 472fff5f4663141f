/*
 * Defines the startup job, which decides from the shared clock in JobContext when it may run. The
 * job reports immediate timing once the clock is ready, a fixed delay when a clock check suggests
 * one, and deferral otherwise. Its run timing is always immediate, whatever the clock says.
 */
package com.kochava.tracker.controller;

import androidx.annotation.NonNull;

import com.kochava.core.clock.internal.ClockCheckResult;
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

public final class StartupModule
    extends TrackerJob
{
    @NonNull
    public static final String NAME = JobNames.jobStartup;
    @NonNull
    private static final Logger LOG = DiagnosticLog.getLogger().buildLogger( "Tracker", NAME );
    
    private StartupModule()
    {
        super( NAME, LOG );
    }
    
    @NonNull
    public static TrackerJobContract create()
    {
        return new StartupModule();
    }
    
    /**
     * Decides readiness in two stages: a cheap isReady test first, then a full check() only when
     * the clock is not ready yet.
     */
    @NonNull
    @Override
    protected JobTimingSpec getJobTimingSpec( @NonNull final JobContext context )
    {
        if( context.clock.isReady() ) {
            return JobTimingSpecImpl.immediate();
        }
        
        final ClockCheckResult result = context.clock.check();
        // For example, a check result that is not ready and carries a delay of 500 gives
        // delayed(500), while one that is not ready and has no delay gives deferred().
        if( ! result.isReady() ) {
            if( result.hasDelay() ) {
                return JobTimingSpecImpl.delayed( result.getDelayMillis() );
            } else {
                return JobTimingSpecImpl.deferred();
            }
        }
        // Reached when check() itself reports the clock ready, so the job need not wait.
        return JobTimingSpecImpl.immediate();
    }
    
    @NonNull
    @Override
    protected JobTiming getJobTiming( @NonNull final JobContext context )
    {
        // Ignores the context, so timing does not vary with clock state.
        return JobTimingOption.immediate();
    }
}
