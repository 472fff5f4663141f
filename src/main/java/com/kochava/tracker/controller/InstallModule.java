/*
 * Defines a persistent I/O job named JobNames.jobGroupPublicApiPriority that passes
 * PersistentIoJob a fixed list of three job names and a logger tagged with that name. Only
 * create() builds it.
 */
package com.kochava.tracker.controller;

import androidx.annotation.NonNull;

import com.kochava.core.log.internal.Logger;
import com.kochava.tracker.job.JobNames;
import com.kochava.tracker.job.PersistentIoJob;
import com.kochava.tracker.job.TrackerHostJobContract;
import com.kochava.tracker.log.diagnostic.DiagnosticLog;

import java.util.Arrays;

public final class InstallModule
        extends PersistentIoJob
{
    /**
     * AttributionModule puts this same value in its own job list.
     */
    @NonNull
    public static final String NAME = JobNames.jobGroupPublicApiPriority;
    @NonNull
    private static final Logger LOG = DiagnosticLog.getLogger().buildLogger( "Tracker", NAME );
    
    private InstallModule()
    {
        super( NAME, Arrays.asList(
                JobNames.jobExecuteAdvancedInstruction,
                JobNames.jobSetConsentState,
                JobNames.jobUpdatePrivacyProfile
        ), LOG );
    }
    
    @NonNull
    public static TrackerHostJobContract create()
    {
        return new InstallModule();
    }
}
