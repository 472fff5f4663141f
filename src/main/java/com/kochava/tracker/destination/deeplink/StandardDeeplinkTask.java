/*
 * Resolves a deeplink path through the smartlink service as a one-shot IO job limited by a clamped
 * timeout. createJobResult completes with the unchanged path when the SDK or the feature is off.
 * Otherwise it records the path as the instant app deeplink in an instant app session and then
 * makes a blocking smartlink request. A successful response picks a click URL to add to the
 * profile's clicks queue, which EventFlushTask sends, and yields the response's deeplink
 * destination, defaulting to the path. onJobComplete hands the result, or the bare path, to the
 * listener on the UI thread.
 */
package com.kochava.tracker.destination.deeplink;

import android.net.Uri;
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
import com.kochava.core.network.internal.NetworkResponse;
import com.kochava.core.thread.execution.ExecutionGroup;
import com.kochava.core.util.internal.TextUtil;
import com.kochava.core.util.internal.TimeUtils;
import com.kochava.core.util.internal.TimeoutUtils;
import com.kochava.core.util.internal.UriUtils;
import com.kochava.core.util.internal.ValueUtils;
import com.kochava.tracker.backfill.ConsentPayload;
import com.kochava.tracker.backfill.PayloadFactory;
import com.kochava.tracker.backfill.RetryPolicy;
import com.kochava.tracker.destination.Destination;
import com.kochava.tracker.destination.DestinationListener;
import com.kochava.tracker.destination.PersistedDestination;
import com.kochava.tracker.job.JobContext;
import com.kochava.tracker.job.JobNames;
import com.kochava.tracker.job.TrackerHostJob;
import com.kochava.tracker.job.TrackerHostJobContract;
import com.kochava.tracker.log.diagnostic.DiagnosticLog;

import org.jetbrains.annotations.NotNull;

import java.util.Arrays;

public final class StandardDeeplinkTask
        extends TrackerHostJob<Pair<Destination, String>>
{
    @NotNull
    public static final String NAME = JobNames.jobProcessStandardDeeplink;

    @NotNull
    private static final Logger LOGGER = DiagnosticLog.getLogger().buildLogger("Tracker", NAME);

    /**
     * The incoming deeplink path; it is the fallback destination in every failure case and the
     * path query parameter of the smartlink request.
     */
    @NotNull
    public final String path;

    public final long timeoutMillis;

    @NotNull
    public final DestinationListener listener;

    /**
     * Attempt number given to buildPayload; onJobStart resets it to 1.
     */
    private int attempts = 1;

    private StandardDeeplinkTask(
            @NonNull final String path,
            final long timeoutMillis,
            @NotNull final DestinationListener listener)
    {
        // Only the public API setter group is listed here; unlike the deferred task, this job is
        // not listed with the post-install dependency.
        super(
                NAME,
                Arrays.asList(JobNames.jobGroupPublicApiSetters),
                JobType.OneShot, ExecutionGroup.IO,
                LOGGER
        );

        this.path = path;
        this.timeoutMillis = timeoutMillis;
        this.listener = listener;
    }

    @NotNull
    private String getClickUrl(
            @NotNull final JsonObject deeplink)
    {
        // A missing click_url yields an empty string, which queueClickUrl then skips.
        return deeplink.getString("click_url", "");
    }

    private void notifyListener(
            @NonNull final Destination destination)
    {
        listener.onDestination(destination);
    }

    private void persistInstantAppDeeplink(
            @NonNull final JobContext context)
    {
        // Outside an instant app session nothing is recorded.
        if (!context.config.isInstantAppsEnabled() || !context.config.isInstantApp())
        {
            return;
        }

        // Instant App link

        final String installAppId = UriUtils.orDefault(
                UriUtils.coalesce(
                        context.profile.init().getSessionInfo().getGeneral().getAppIdOverride(),
                        context.config.getAppGuid()
                ),
                ""
        );
        // The app id comes from coalescing the session's app id override with the configured app
        // GUID, with "" as the final default; the record keeps the path and this job's start time
        // in milliseconds.
        final JsonConvertible installAttribution = InstallAttribution.create(
                installAppId,
                path,
                TimeUtils.toMillis(getStartTime())
        );

        // InstantAppDeeplinkTask checks this device store value to stop waiting; settings are
        // notified with the same record, and update is called afterwards.
        context.profile.getDeviceStore().setInstantAppDeeplink(
                installAttribution
        );
        context.controller.getSettings().notifyInstantAppDeeplink(installAttribution);
        update();

        LOGGER.info("Persisted instant app deeplink");
    }

    private void queueClickUrl(
            @NonNull final JobContext context,
            @NotNull final String clickUrl)
    {
        LOGGER.info("Queuing the click url");

        // No click is queued when the profile is privacy restricted or when the URL is empty.
        if (context.profile.isPrivacyRestricted())
        {
            // Consent restricted
            LOGGER.info("Consent restricted, skipping");
            return;
        }

        if (clickUrl.isEmpty())
        {
            LOGGER.info("No click url, skipping");
            return;
        }

        // Fills {device_id} with the value from coalescing the session override and the identity
        // store id, and fills {type} with kochava_device_id; for example, a query of
        // id={device_id}&t={type} with device id abc becomes id=abc&t=kochava_device_id.
        final String updatedClickUrl = clickUrl
                .replace(
                        "{device_id}",
                        UriUtils.coalesce(
                                context.profile.init().getSessionInfo().getGeneral().getDeviceIdOverride(),
                                context.profile.getIdentityStore().getDeviceId()))
                .replace(
                        "{type}",
                        "kochava_device_id");

        // An unparsable URL becomes Uri.EMPTY instead of failing.
        final Uri clickUri = ValueUtils.parseUri(updatedClickUrl, Uri.EMPTY);

        final ConsentPayload clickPayload =
                PayloadFactory.create(
                        RetryPolicy.Click,
                        context.config.getStartTime(),
                        context.profile.getIdentityStore().getStartCount(),
                        TimeUtils.nowMillis(),
                        clickUri
                );

        // EventFlushTask listens on this queue and is woken by the addition.
        context.profile.getClicksQueue().add(clickPayload);
    }

    @NotNull
    public static TrackerHostJobContract create(
            @NonNull final String path,
            final long timeoutMillis,
            @NonNull final DestinationListener listener)
    {
        return new StandardDeeplinkTask(path, timeoutMillis, listener);
    }

    @NonNull
    private Uri buildSmartlinkUri()
    {
        // Uri.Builder encodes the value, so a path of promo/1 is appended as path=promo%2F1.
        return RetryPolicy.Smartlink.getUri()
                .buildUpon()
                .appendQueryParameter("path", path)
                .build();
    }

    @NotNull
    @Override
    protected JobResult<Pair<Destination, String>> createJobResult(@NonNull final JobContext context,
                                                                   @NonNull final JobInput runInfo)
    {
        // Both early exits keep the original path as the destination, so the listener still
        // receives it unchanged.
        if (context.profile.init().getSessionInfo().getGeneral().isSdkDisabled())
        {
            LOGGER.info("SDK disabled, aborting");
            return JobResultFactory.complete(new Pair<>(
                    PersistedDestination.fromStorage(null, path),
                    "ignored because the sdk is disabled"
            ));
        }

        if (!context.controller.isFeatureEnabled(RetryPolicy.Smartlink))
        {
            LOGGER.info("Payload disabled, aborting");
            return JobResultFactory.complete(new Pair<>(
                    PersistedDestination.fromStorage(null, path),
                    "ignored because the feature is disabled"
            ));
        }

        // This runs before the network request, so the instant app deeplink is recorded even when
        // the request fails.
        persistInstantAppDeeplink(context);

        LOGGER.info("Has path, querying deeplinks API");
        final ConsentPayload smartlinkPayload =
                PayloadFactory.create(
                        RetryPolicy.Smartlink,
                        context.config.getStartTime(),
                        context.profile.getIdentityStore().getStartCount(),
                        System.currentTimeMillis(),
                        buildSmartlinkUri()
                );
        // The request blocks the IO thread; the attempt number and the session's retry waterfall
        // go to buildPayload.
        final NetworkResponse networkResponse =
                smartlinkPayload.buildPayload(context.config.getContext(), attempts, context.profile.init().getSessionInfo().getNetworking().getRetryWaterfallMillis());

        // If the job stopped running while waiting, for example after its timeout, the late
        // response is discarded with skip.
        if (!isRunning())
        {
            return JobResultFactory.skip();
        }

        // A null or failed response is not retried and falls back to the original path.
        if (networkResponse == null || !networkResponse.isSuccess())
        {
            LOGGER.info("Process deeplink network request failed or timed out, not retrying");
            return JobResultFactory.complete(new Pair<>(
                    PersistedDestination.fromStorage(null, path),
                    "unavailable because the network request failed"
            ));
        }

        final JsonObject responsePayload = networkResponse.getData().asJsonObject();
        final JsonObject instantAppLink = responsePayload.getJsonObject("instant_app_app_link", true);
        final String clickUrlInstantApp = getClickUrl(instantAppLink);

        final JsonObject appLink = responsePayload.getJsonObject("app_link", true);
        final String clickUrlStandard = getClickUrl(appLink);

        // The instant app click URL is used only in an instant app session and only when it is
        // non-empty; otherwise the standard one goes to queueClickUrl, which drops it if it is
        // empty.
        if (context.config.isInstantAppsEnabled() &&
                context.config.isInstantApp() &&
                !TextUtil.isNullOrEmpty(clickUrlInstantApp))
        {
            queueClickUrl(context, clickUrlInstantApp);
        }
        else
        {
            queueClickUrl(context, clickUrlStandard);
        }

        // The response's deeplink object supplies the destination, which defaults to the path when
        // the object lacks a destination key.
        final JsonObject deeplink = responsePayload.getJsonObject("deeplink", true);

        return JobResultFactory.complete(new Pair<>(
                PersistedDestination.fromStorage(deeplink, path),
                "from the smartlink service"
        ));
    }

    @Override
    protected void onJobComplete(@NonNull final JobContext context,
                                 @Nullable final Pair<Destination, String> result,
                                 final boolean didRun,
                                 final boolean isTimedOut)
    {
        // A null result falls back to the original path, so the listener always gets a
        // destination.
        Destination destination = PersistedDestination.fromStorage(null, path);
        if (result != null)
        {
            destination = result.first;
        }

        String message = "";
        if (result != null)
        {
            message = result.second;
        }

        if (isTimedOut)
        {
            LOGGER.info("Deeplink process timed out, aborting");
            message = "unavailable because the process request timed out";
        }

        final double duration = getElapsedSeconds();
        final double completedAt = TimeUtils.toSeconds(context.networkClient.getUptimeMillis());
        // Enhanced means a non-empty destination that differs from the path. With path promo/1, a
        // response destination of app/offer counts as enhanced, while promo/1 or an empty string
        // counts as the original.
        final boolean destinationChanged = !path.equals(destination.getDestination())
                && !destination.getDestination().isEmpty();

        DiagnosticLog.logInfo(
                LOGGER,
                "Completed processing a standard deeplink at " + completedAt + " seconds with a duration of " + duration + " seconds"
        );
        DiagnosticLog.logInfo(LOGGER, "Deeplink result was " + (destinationChanged ? "an enhanced" : "the original") + " destination");
        DiagnosticLog.logInfo(LOGGER, "Deeplink result was " + message);

        LOGGER.info("Process deeplink completed, notifying listener");
        final Destination notifyDestination = destination;
        // The listener is called on the UI thread through the task manager; the final local lets
        // the lambda capture the destination.
        context.config.getTaskManager().runOnUiThread(() -> notifyListener(notifyDestination));
    }

    @Override
    protected void onJobStart(@NonNull final JobContext context)
    {
        attempts = 1;
    }

    @NotNull
    @Override
    protected com.kochava.core.job.task.internal.RetryPolicy getRetryPolicy(@NonNull final JobContext context)
    {
        // Same clamping as the deferred task: the requested timeout, bounded by the session's
        // deeplink minimum and maximum, becomes the withTimeout limit.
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
                "Processing a standard deeplink with a timeout of " + TimeUtils.toSeconds(clampedTimeoutMillis) + " seconds"
        );

        return RetryPolicyFactory.withTimeout(clampedTimeoutMillis);
    }

    /**
     * Always false, so under the host convention where true means there is no work, the host never
     * skips this job.
     */
    @Override
    protected boolean canRunJob(@NonNull final JobContext context)
    {
        return false;
    }
}
