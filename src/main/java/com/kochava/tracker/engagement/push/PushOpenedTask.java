/*
 * Turns a push-notification open into a "Push Opened" event job, and drops opens that should not
 * be reported. createJobResult ignores the open when privacy is restricted, when the campaign is
 * blank or exactly "{}", when the message ID is blank, or when the ID is already in the profile's
 * persisted push data. Otherwise it wraps the campaign in the event JSON and returns an EventJob.
 * onJobComplete then records the message ID in that persisted list and starts the event job, so
 * the duplicate check in a later run sees it.
 */
package com.kochava.tracker.engagement.push;

import androidx.annotation.NonNull;

import com.kochava.core.job.task.internal.JobInput;
import com.kochava.core.job.task.internal.RetryPolicyFactory;
import com.kochava.core.job.task.internal.RetryPolicy;
import com.kochava.core.job.task.internal.JobResultFactory;
import com.kochava.core.job.task.internal.JobResult;
import com.kochava.core.job.internal.api.JobType;
import com.kochava.core.json.JsonArray;
import com.kochava.core.json.JsonObject;
import com.kochava.core.json.JsonObjectWrapper;
import com.kochava.core.log.internal.Logger;
import com.kochava.core.thread.execution.ExecutionGroup;
import com.kochava.core.util.internal.TextUtil;
import com.kochava.tracker.events.job.EventJob;
import com.kochava.tracker.job.JobContext;
import com.kochava.tracker.job.JobNames;
import com.kochava.tracker.job.TrackerHostJob;
import com.kochava.tracker.job.TrackerHostJobContract;
import com.kochava.tracker.log.diagnostic.DiagnosticLog;

import java.util.Arrays;

@SuppressWarnings("WeakerAccess")
public final class PushOpenedTask
        extends TrackerHostJob<TrackerHostJobContract> {

	public static final String TASK_NAME = JobNames.jobProcessPushOpen;

	private final static Logger logger
			= DiagnosticLog.getLogger().buildLogger("Tracker", TASK_NAME);


	public final String campaign;
	public final String messageId;


	private PushOpenedTask(@NonNull String campaign, @NonNull String messageId) {
		super(TASK_NAME,
				Arrays.asList(JobNames.jobGroupPublicApiSetters),
				JobType.OneShot,
				ExecutionGroup.Worker,
				logger);

		this.campaign = campaign;
		this.messageId = messageId;
	}

	/**
	 * The constructor is private, so instances come only from here, typed as the generic contract.
	 */
	public static TrackerHostJobContract create(@NonNull String campaign, @NonNull String messageId) {
		return new PushOpenedTask(campaign, messageId);
	}

	@Override
	protected @NonNull JobResult<TrackerHostJobContract> createJobResult(@NonNull final JobContext context,
														   @NonNull final JobInput taskJobParams) {
		if (context.profile.isPrivacyRestricted()) {
			logger.trace("Consent restricted, ignoring");
			return JobResultFactory.none();
		}

		// A campaign of "{}" is an empty JSON object written as text, and is ignored the same as a
		// missing campaign.
		if (TextUtil.isNullOrBlank(campaign) || campaign.equals("{}") || TextUtil.isNullOrBlank(messageId)) {
			logger.trace("Invalid or test push campaign, ignoring.");
			return JobResultFactory.none();
		}

		// Duplicates are judged against the small persisted ID list that onJobComplete maintains,
		// not against all past opens.
		if (context.profile.getPushSettings().getPushData().contains(messageId)) {
			logger.trace("Duplicate push message ID, ignoring. " + messageId);
			return JobResultFactory.none();
		}

		// Builds {"event_name":"Push Opened","event_data":{"payload":{"kochava":campaign}}}, with
		// the campaign stored as a plain string rather than parsed.
		final JsonObject jsonPush = JsonObjectWrapper.createEmpty();
		jsonPush.putString("kochava", campaign);

		final JsonObject jsonEventData = JsonObjectWrapper.createEmpty();
		jsonEventData.putJsonObject("payload", jsonPush);

		final JsonObject jsonEvent = JsonObjectWrapper.createEmpty();
		jsonEvent.putString("event_name", "Push Opened");
		jsonEvent.putJsonObject("event_data", jsonEventData);

		return JobResultFactory.complete(EventJob.create(jsonEvent));
	}

	@Override
	protected void onJobComplete(@NonNull JobContext context, TrackerHostJobContract job, boolean didRun,
							  boolean isTimedOut) {
		// With no event job there is nothing to start, and the message ID is not added to the
		// list.
		if (job == null) {
			return;
		}

		final JsonArray jsonPushed = context.profile.getPushSettings().getPushData();

		// Only keep the last 5 message IDs.
		jsonPushed.addString(messageId, true);
		// Trimming from the front keeps the newest IDs: with five stored, adding a sixth makes the
		// length 6, and one removal of index 0 drops the oldest.
		while (jsonPushed.length() > 5) {
			jsonPushed.remove(0);
		}
		// The trimmed array is written back before the event job starts.
		context.profile.getPushSettings().setPushData(jsonPushed);

		startJob(job);
	}

	@Override
	protected @NonNull RetryPolicy getRetryPolicy(@NonNull JobContext context) {
		return RetryPolicyFactory.never();
	}

	@Override
	protected boolean canRunJob(@NonNull JobContext context) {
		return false;
	}

	@Override
	protected void onJobStart(@NonNull JobContext context) {
	}

}
