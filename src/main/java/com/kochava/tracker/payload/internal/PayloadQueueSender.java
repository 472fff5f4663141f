package com.kochava.tracker.payload.internal;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.job.task.internal.JobResult;
import com.kochava.core.job.task.internal.JobResultFactory;
import com.kochava.core.log.internal.Logger;
import com.kochava.core.network.internal.NetworkResponse;
import com.kochava.tracker.backfill.ConsentPayload;
import com.kochava.tracker.backfill.ConsentStore;
import com.kochava.tracker.job.JobContext;

/**
 * Sends the payloads of a queue, the oldest first, one per call.
 */
public final class PayloadQueueSender
{
	private PayloadQueueSender() { }

	/**
	 * Sends the oldest payload and removes it once the server has taken it. The pair tells whether
	 * one was sent, and how the job's attempt ends: pending while the payload is held back (a
	 * privacy profile sleeps or holds its kind, or consent is declined), else
	 * complete (after the retry wait when the send failed). A disabled SDK drops the queue.
	 */
	@NonNull
	public static Pair<Boolean, JobResult<Void>> send(@NonNull final Logger logger, final int sequence,
													  @NonNull final JobContext context, @NonNull final ConsentStore queue)
	{
		// A disabled SDK empties the whole queue instead of keeping it, and the attempt ends as
		// none, not pending.
		if (context.profile.init().getSessionInfo().getGeneral().isSdkDisabled())
		{
			logger.info("SDK disabled, dropping " + queue.length() + " queued payloads");
			queue.flush();
			return new Pair<>(false, JobResultFactory.<Void>none());
		}
		final ConsentPayload payload = queue.get();
		if (payload == null) { return new Pair<>(false, JobResultFactory.<Void>none()); }
		// A held-back payload stays queued, and pending lets the job try again.
		if (context.sleepConfigEditor.isSleep() || context.profile.isPrivacyRestricted()
				|| !payload.isApplicable(context.config.getContext(), context.controller))
		{
			logger.debug("Payload held back");
			return new Pair<>(false, JobResultFactory.<Void>pending());
		}
		// There is one try only, with the first retry wait after a failure; the payload then stays
		// at the head for the next call.
		if (post(logger, context, payload, sequence, 1) == null) { return new Pair<>(false, JobResultFactory.<Void>none()); }
		// The payload is removed only after a successful send, so a failed or interrupted send
		// never loses it.
		queue.remove();
		return new Pair<>(true, JobResultFactory.<Void>none());
	}

	/**
	 * Sends the payload up to the given number of times, waiting out remote config's retry
	 * waterfall after each failure; the answer, or null if every try failed.
	 */
	@Nullable
	public static NetworkResponse post(@NonNull final Logger logger, @NonNull final JobContext context,
									   @NonNull final ConsentPayload payload, final int sequence, final int tries)
	{
		final long[] waits = context.profile.init().getSessionInfo().getNetworking().getRetryWaterfallMillis();
		for (int attempt = 1; attempt <= tries; attempt++)
		{
			final NetworkResponse response = payload.buildPayload(context.config.getContext(), sequence, waits);
			if (response != null && response.isSuccess()) { return response; }
			// Waits {1000, 5000} give 1000 ms after try 1 and 5000 ms after every later try; an
			// empty waterfall retries at once.
			final long wait = waits.length == 0 ? 0 : waits[Math.min(attempt, waits.length) - 1];
			logger.debug("Send failed, retrying in " + wait + " ms");
			try
			{
				Thread.sleep(wait);
			}
			catch (final InterruptedException e)
			{
				// This restores the interrupt flag and gives up without trying again.
				Thread.currentThread().interrupt();
				return null;
			}
		}
		// Every try failed, and the wait after the last one has already passed.
		return null;
	}
}
