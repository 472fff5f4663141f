/*
 * Resolves the deferred deeplink on a first launch as a one-shot IO job. createJobResult runs a
 * fixed order of checks, and each failing check completes with an empty destination plus a reason
 * string; a matching init prefetch is used before install attribution. When the device store has
 * no attribution yet, the task starts RetrieveInstallAttributionJob with itself as the listener
 * and returns pending, and onInstallAttribution resumes it. getRetryPolicy bounds the run time.
 * onJobComplete reports a destination to the listener on the UI thread and substitutes a timeout
 * message when the run timed out.
 */
package com.kochava.tracker.destination.deeplink;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.job.task.internal.RetryPolicyFactory;
import com.kochava.core.job.internal.api.JobType;
import com.kochava.core.job.task.internal.JobResult;
import com.kochava.core.job.task.internal.JobResultFactory;
import com.kochava.core.job.task.internal.JobInput;
import com.kochava.core.json.JsonObject;
import com.kochava.core.log.internal.Logger;
import com.kochava.core.thread.execution.ExecutionGroup;
import com.kochava.core.util.internal.TimeUtils;
import com.kochava.core.util.internal.TimeoutUtils;
import com.kochava.tracker.attribution.InstallAttributionListener;
import com.kochava.tracker.attribution.InstallAttributionResult;
import com.kochava.tracker.attribution.internal.InstallAttributionState;
import com.kochava.tracker.attribution.internal.RetrieveInstallAttributionJob;
import com.kochava.tracker.backfill.RetryPolicy;
import com.kochava.tracker.destination.Destination;
import com.kochava.tracker.destination.DestinationListener;
import com.kochava.tracker.destination.PersistedDestination;
import com.kochava.tracker.job.JobContext;
import com.kochava.tracker.job.JobNames;
import com.kochava.tracker.job.TrackerHostJob;
import com.kochava.tracker.job.TrackerHostJobContract;
import com.kochava.tracker.log.diagnostic.DiagnosticLog;
import com.kochava.tracker.remoteconfig.DeeplinkPrefetchState;

import org.jetbrains.annotations.NotNull;

import java.util.Arrays;

/**
 * On first launch, resolves the deferred deeplink from the init prefetch or from the install
 * attribution, requesting the install attribution when it has not been retrieved yet.
 */
public final class DeferredDeeplinkTask
        extends TrackerHostJob<Pair<Destination, String>>
        implements InstallAttributionListener
{
    @NotNull
    public static final String NAME = JobNames.jobProcessDeferredDeeplink;

    @NotNull
    private static final Logger LOGGER = DiagnosticLog.getLogger().buildLogger("Tracker", NAME);

    /**
     * Requested limit in milliseconds; getRetryPolicy clamps it to the session's deeplink minimum
     * and maximum before it is used.
     */
    public final long timeoutMillis;

    /**
     * Receives the destination from onJobComplete on the UI thread, including the empty
     * destination from every abort path.
     */
    @NotNull
    public final DestinationListener listener;

    private DeferredDeeplinkTask(
            final long timeoutMillis,
            @NotNull final DestinationListener listener)
    {
        // The name list holds the post-install readiness dependency and the public API setter
        // group, which the host job receives with the OneShot type and the IO group.
        super(
                NAME,
                Arrays.asList(
                        JobNames.dependencyPostInstallReady,
                        JobNames.jobGroupPublicApiSetters
                ),
                JobType.OneShot,
                ExecutionGroup.IO,
                LOGGER
        );

        this.timeoutMillis = timeoutMillis;
        this.listener = listener;
    }

    private void notifyListener(
            @NonNull final Destination destination)
    {
        listener.onDestination(destination);
    }

    @NotNull
    public static TrackerHostJobContract create(
            final long timeoutMillis,
            @NonNull final DestinationListener listener)
    {
        return new DeferredDeeplinkTask(timeoutMillis, listener);
    }

    private void requestInstallAttribution()
    {
        // Passes this task as the InstallAttributionListener, so the retrieval result comes back
        // through onInstallAttribution.
        startJob(RetrieveInstallAttributionJob.create(this));
    }

    @Override
    public void onInstallAttribution(@NonNull final InstallAttributionResult result)
    {
        // The attribution can arrive after the run has already ended, for example after its
        // timeout, so resume is called only while the run that createJobResult left pending is
        // still active.
        if (isRunning())
        {
            LOGGER.info("Retrieved install attribution, resuming");
            resume();
            return;
        }

        LOGGER.info("Already completed, ignoring install attribution response");
    }

    @NotNull
    @Override
    protected JobResult<Pair<Destination, String>> createJobResult(@NonNull final JobContext context,
                                                                   @NonNull final JobInput runInfo)
    {
        // Each early exit completes with an empty destination and the reason that onJobComplete
        // logs; the SDK-disabled check comes first, so no other setting is consulted when the SDK
        // is off.
        if (context.profile.init().getSessionInfo().getGeneral().isSdkDisabled())
        {
            LOGGER.info("SDK disabled, aborting");
            return JobResultFactory.complete(new Pair<>(
                    PersistedDestination.empty(),
                    "ignored because the sdk is disabled"
            ));
        }

        if (!context.controller.isFeatureEnabled(RetryPolicy.Smartlink))
        {
            LOGGER.info("Payload disabled, aborting");
            return JobResultFactory.complete(new Pair<>(
                    PersistedDestination.empty(),
                    "ignored because the feature is disabled"
            ));
        }

        // Deferred deeplinks apply only to the first launch; any later launch completes empty
        // without touching attribution.
        if (!context.profile.getIdentityStore().isFirstLaunch())
        {
            LOGGER.info("Not the first launch, aborting");
            return JobResultFactory.complete(new Pair<>(
                    PersistedDestination.empty(),
                    "ignored because it's not the first launch"
            ));
        }

        if (!context.profile.init().getSessionInfo().getDeeplinks().isAllowDeferred())
        {
            LOGGER.info("Deferred disabled, aborting");
            return JobResultFactory.complete(new Pair<>(
                    PersistedDestination.empty(),
                    "ignored because the deferred feature is disabled"
            ));
        }

        final DeeplinkPrefetchState deeplinkPrefetchState = context.profile.init().getSessionInfo().getDeeplinks().getDeferredPrefetch();

        // Check if using an init deeplink (for first launch only)
        if (deeplinkPrefetchState != null && deeplinkPrefetchState.isMatch())
        {
            LOGGER.info("First launch, using init deeplink");
            // This deeplink JSON becomes the PersistedDestination storage: its destination key is
            // read with "" as the default and then written back into the same object.
            final JsonObject initDeeplink = deeplinkPrefetchState.getDeeplink();
            return JobResultFactory.complete(new Pair<>(
                    PersistedDestination.fromStorage(initDeeplink, ""),
                    "from the prefetch service"
            ));
        }

        final InstallAttributionState installAttributionState = context.profile.getDeviceStore().getInstallAttribution();

        // When attribution has not been retrieved, the task starts the retrieval and returns
        // pending instead of completing, so the job stays running until onInstallAttribution
        // resumes it or the timeout ends the run.
        if (!installAttributionState.isRetrieved())
        {
            LOGGER.info("First launch, requesting install attribution");
            requestInstallAttribution();
            return JobResultFactory.pending();
        }

        // A reinstall completes empty, so attribution-based deferred deeplinks reach only a first
        // install.
        if (!installAttributionState.isFirstInstall())
        {
            LOGGER.info("First launch, reinstall, not using install attribution");
            return JobResultFactory.complete(new Pair<>(
                    PersistedDestination.empty(),
                    "ignored because it's not the first install"
            ));
        }

        LOGGER.info("First launch, using install attribution");

        // The deferred_deeplink object of the raw attribution response supplies the destination,
        // which falls back to "" when the object has no destination key.
        final JsonObject deferredDeeplinkDataPoints = installAttributionState.getRawResponse()
                .getJsonObject("deferred_deeplink", true);

        return JobResultFactory.complete(new Pair<>(
                PersistedDestination.fromStorage(deferredDeeplinkDataPoints, ""),
                "from the attribution service"
        ));
    }

    @Override
    protected void onJobComplete(@NonNull final JobContext context,
                                 @Nullable final Pair<Destination, String> result,
                                 final boolean didRun,
                                 final boolean isTimedOut)
    {
        // A null result falls back to an empty destination and an empty message, so the listener
        // is always given a non-null Destination.
        Destination destination = PersistedDestination.empty();
        if (result != null)
        {
            destination = result.first;
        }

        String message = "";
        if (result != null)
        {
            message = result.second;
        }

        // A timeout replaces whatever reason the result carried, but a destination from the result
        // is kept.
        if (isTimedOut)
        {
            LOGGER.info("Deeplink process timed out, aborting");
            message = "unavailable because the process request timed out";
        }

        // The duration counts from the job's start, the completion time from the tracker's start.
        final double duration = getElapsedSeconds();
        final double completedAt = TimeUtils.toSeconds(context.networkClient.getUptimeMillis());
        // True when the destination is empty, which the log reports as the original destination; a
        // non-empty destination is reported as enhanced.
        final boolean destinationChanged = "".equals(destination.getDestination());

        DiagnosticLog.logInfo(
                LOGGER,
                "Completed processing a deferred deeplink at " + completedAt + " seconds with a duration of " + duration + " seconds"
        );
        DiagnosticLog.logInfo(LOGGER, "Deeplink result was " + (destinationChanged ? "the original" : "an enhanced") + " destination");
        DiagnosticLog.logInfo(LOGGER, "Deeplink result was " + message);

        LOGGER.info("Process deeplink completed, notifying listener");
        final Destination notifyDestination = destination;
        // The final local lets the lambda capture the destination; the listener is called on the
        // UI thread, not on the IO thread the job runs on.
        context.config.getTaskManager().runOnUiThread(() -> notifyListener(notifyDestination));
    }

    @Override
    protected void onJobStart(@NonNull final JobContext context)
    {

    }

    /**
     * Always false, so under the host convention where true means there is no work, each run goes
     * on to createJobResult.
     */
    @Override
    protected boolean canRunJob(@NonNull final JobContext context)
    {
        return false;
    }

    @NotNull
    @Override
    protected com.kochava.core.job.task.internal.RetryPolicy getRetryPolicy(@NonNull final JobContext context)
    {
        // Both bounds come from the session's deeplink settings. For example, a requested 60000 ms
        // with bounds of 3000 and 30000 becomes 30000, and that value is the limit passed to
        // withTimeout.
        final long minTimeoutMillis = context.profile
                .init().getSessionInfo().getDeeplinks().getTimeoutMinimumMillis();

        final long maxTimeoutMillis = context.profile
                .init().getSessionInfo().getDeeplinks().getTimeoutMaximumMillis();

        final long clampedTimeoutMillis = TimeoutUtils.clamp(
                timeoutMillis,
                minTimeoutMillis,
                maxTimeoutMillis
        );

        DiagnosticLog.logInfo(
                LOGGER,
                "Processing a deferred deeplink with a timeout of " + TimeUtils.toSeconds(clampedTimeoutMillis) + " seconds"
        );

        return RetryPolicyFactory.withTimeout(clampedTimeoutMillis);
    }
}
