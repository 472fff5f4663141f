/*
 * Gates the instant app deeplink in instant app sessions and signals when it is ready.
 * getJobTimingSpec lets the job proceed at once outside an instant app session or once a deeplink
 * is stored in the device store. It defers the job until init is ready and otherwise delays it
 * until a configured wait after the tracker start. After a run, notifyResult sets the
 * InstantAppDeeplinkReady event on the controller, again only in an instant app session.
 */
package com.kochava.tracker.destination.deeplink;

import com.kochava.core.job.option.JobTiming;
import com.kochava.core.job.option.JobTimingOption;
import com.kochava.core.job.option.JobTimingSpec;
import com.kochava.core.job.option.JobTimingSpecImpl;
import com.kochava.core.log.internal.Logger;
import com.kochava.core.util.internal.TimeUtils;
import com.kochava.tracker.job.JobContext;
import com.kochava.tracker.job.JobNames;
import com.kochava.tracker.job.TrackerJob;
import com.kochava.tracker.job.TrackerJobContract;
import com.kochava.tracker.log.diagnostic.DiagnosticLog;
import com.kochava.tracker.modules.base.TrackerEvent;

import org.jetbrains.annotations.NotNull;

public final class InstantAppDeeplinkTask
        extends TrackerJob
{
    @NotNull
    public static final String NAME = JobNames.dependencyInstantAppDeeplinkProcessed;

    @NotNull
    private static final Logger LOGGER = DiagnosticLog.getLogger().buildLogger("Tracker", NAME);

    private InstantAppDeeplinkTask()
    {
        super(NAME, LOGGER);
    }

    @NotNull
    public static TrackerJobContract create()
    {
        return new InstantAppDeeplinkTask();
    }

    @NotNull
    @Override
    protected JobTiming getJobTiming(@NotNull final JobContext context)
    {
        return JobTimingOption.immediate();
    }

    @Override
    protected void notifyResult(@NotNull final JobContext context,
                                final boolean didRun)
    {
        // A run that did not happen reports nothing.
        if (!didRun)
        {
            return;
        }

        // Only notify for an instant app session
        if (context.config.isInstantAppsEnabled() && context.config.isInstantApp())
        {
            context.controller.setListener(TrackerEvent.InstantAppDeeplinkReady);
        }
    }

    @NotNull
    @Override
    protected JobTimingSpec getJobTimingSpec(@NotNull final JobContext context)
    {
        if (!context.config.isInstantAppsEnabled() || !context.config.isInstantApp())
        {
            return JobTimingSpecImpl.immediate();
        }

        if (!context.profile.init().isReady())
        {
            return JobTimingSpecImpl.deferred();
        }

        // StandardDeeplinkTask stores this value when it handles a deeplink in an instant app
        // session, so once it exists there is no reason to keep waiting.
        if (context.profile.getDeviceStore().getInstantAppDeeplink() != null)
        {
            return JobTimingSpecImpl.immediate();
        }

        // Example: a start at 2000 ms with a 3000 ms wait gives a deadline of 5000 ms; at 4000 ms
        // the job is delayed 1000 ms, and after 5000 ms it proceeds at once.
        final long startMillis = context.config.getStartTime();
        final long requiredWait =
                context.profile.init().getSessionInfo().getInstantApps().getInstallDeeplinkWaitMillis();
        final long maxReadyAtMillis = startMillis + requiredWait;

        if (TimeUtils.nowMillis() > maxReadyAtMillis)
        {
            return JobTimingSpecImpl.immediate();
        }

        // Enqueue at the right time
        final long millisToResume = maxReadyAtMillis - TimeUtils.nowMillis();
        return JobTimingSpecImpl.delayed(millisToResume);
    }
}
