/*
 * Defines a persistent I/O job named JobNames.jobGroupSleep that passes PersistentIoJob two
 * dependency names and a logger tagged with that name. Instances come only from create(), which
 * returns them as TrackerHostJobContract.
 */
package com.kochava.tracker.controller;

import androidx.annotation.NonNull;

import com.kochava.core.log.internal.Logger;
import com.kochava.tracker.job.JobNames;
import com.kochava.tracker.job.PersistentIoJob;
import com.kochava.tracker.job.TrackerHostJobContract;
import com.kochava.tracker.log.diagnostic.DiagnosticLog;

import java.util.Arrays;

public final class DeeplinkModule
    extends PersistentIoJob
{
    @NonNull
    public static final String NAME = JobNames.jobGroupSleep;
    @NonNull
    private static final Logger LOG = DiagnosticLog.getLogger().buildLogger( "Tracker", NAME );
    
    private DeeplinkModule()
    {
        // The list is fixed at construction and holds exactly these two dependency names.
        super( NAME, Arrays.asList(
                JobNames.dependencyHostSleep,
                JobNames.dependencyPrivacyProfileSleep
        ), LOG );
    }
    
    @NonNull
    public static TrackerHostJobContract create()
    {
        return new DeeplinkModule();
    }
}
