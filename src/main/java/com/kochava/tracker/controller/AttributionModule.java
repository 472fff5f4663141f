/*
 * Defines a persistent I/O job whose name is JobNames.jobGroupPublicApiSetters. Its constructor
 * hands PersistentIoJob that name, a fixed list of six job names and a logger tagged with the same
 * name. The private constructor leaves create() as the only way to get an instance, and create()
 * returns it typed as TrackerHostJobContract.
 */
package com.kochava.tracker.controller;

import androidx.annotation.NonNull;

import com.kochava.core.log.internal.Logger;
import com.kochava.tracker.job.JobNames;
import com.kochava.tracker.job.PersistentIoJob;
import com.kochava.tracker.job.TrackerHostJobContract;
import com.kochava.tracker.log.diagnostic.DiagnosticLog;

import java.util.Arrays;

public final class AttributionModule
        extends PersistentIoJob
{
    @NonNull
    public static final String NAME = JobNames.jobGroupPublicApiSetters;
    @NonNull
    private static final Logger LOG = DiagnosticLog.getLogger().buildLogger( "Tracker", NAME );
    
    private AttributionModule()
    {
        // The last entry, jobGroupPublicApiPriority, is the name InstallModule gives its own
        // group, so that group is listed inside this one.
        super( NAME, Arrays.asList(
                JobNames.jobRegisterCustomIdentifier,
                JobNames.jobRegisterCustomValue,
                JobNames.jobRegisterDeeplinksAugmentation,
                JobNames.jobSetAppLimitAdTracking,
                JobNames.jobRegisterIdentityLink,
                JobNames.jobGroupPublicApiPriority
        ), LOG );
    }
    
    @NonNull
    public static TrackerHostJobContract create()
    {
        return new AttributionModule();
    }
}
