package com.kochava.core.job.task.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.job.host.JobHostContext;
import com.kochava.core.job.internal.api.JobType;
import com.kochava.core.log.internal.Logger;
import com.kochava.core.thread.execution.ExecutionGroup;
import com.kochava.core.util.internal.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * A job of the job host. A run starts when the host starts the job: onJobStart, then attempts of
 * createJobResult in the job's execution group until one is complete (a pending attempt waits for
 * resume), or until the run's time limit; onJobComplete ends the run. A one-shot job then leaves
 * the host. A persistent job stays, complete while its dependencies are and it has no work
 * (canRunJob), and runs again when it has.
 */
public abstract class HostJob<P, T> implements HostJobContract<P>
{
	@NonNull
	private final String id;
	@NonNull
	private final String groupId;
	@NonNull
	private final List<String> dependencies;
	@NonNull
	private final JobType type;
	@NonNull
	private final ExecutionGroup execution;
	@NonNull
	protected final Logger logger;

	@Nullable
	private JobHostContext<P> context;
	private boolean started;
	private boolean ended;
	private boolean completed;
	private boolean waiting;
	private boolean attempting;
	private boolean resumeRequested;
	private int attempts;
	private long startMillis;
	@Nullable
	private Future<?> timeout;

	protected HostJob(@NonNull final String id, @NonNull final String groupId, @NonNull final List<String> dependencies,
					  @NonNull final JobType type, @NonNull final ExecutionGroup execution, @NonNull final Logger logger)
	{
		this.id = id;
		this.groupId = groupId;
		// Copied, so later changes to the caller's list do not reach the job.
		this.dependencies = new ArrayList<>(dependencies);
		this.type = type;
		this.execution = execution;
		this.logger = logger;
	}

	/** Whether the job has nothing to do now: a run then completes at once without running. */
	protected abstract boolean canRunJob(@NonNull P params);

	@NonNull
	protected abstract JobResult<T> createJobResult(@NonNull P params, @NonNull JobInput input);

	@NonNull
	protected abstract RetryPolicy getRetryPolicy(@NonNull P params);

	protected abstract void onJobComplete(@NonNull P params, @Nullable T result, boolean didRun, boolean isTimedOut);

	protected abstract void onJobStart(@NonNull P params);

	@NonNull
	@Override
	public final String getId()
	{
		return id;
	}

	@NonNull
	@Override
	public final String getGroupId()
	{
		return groupId;
	}

	@NonNull
	@Override
	public final List<String> getDependencies()
	{
		return dependencies;
	}

	@NonNull
	@Override
	public final JobType getType()
	{
		return type;
	}

	@Override
	public final void load(@NonNull final JobHostContext<P> context)
	{
		this.context = context;
	}

	@Override
	public final synchronized boolean isCompleted()
	{
		return completed;
	}

	@Override
	public final synchronized boolean isStarted()
	{
		return started;
	}

	@Override
	public final synchronized boolean isReady()
	{
		return !started && !completed && context != null;
	}

	/** Whether a run is under way: started and not yet ended. */
	protected final synchronized boolean isRunning()
	{
		return started && !ended;
	}

	@Override
	public final void start()
	{
		// Read once so the whole call uses one context even if load runs again meanwhile.
		final JobHostContext<P> ctx = context;
		final long limitMillis;
		synchronized (this)
		{
			// Without a context nothing runs; a second start during a run is ignored.
			if (ctx == null || started) { return; }
			started = true;
			ended = false;
			attempts = 0;
			startMillis = TimeUtils.nowMillis();
			// Set before the first attempt is scheduled, so an early resume is remembered rather
			// than scheduling a second attempt.
			attempting = true;
		}
		limitMillis = getRetryPolicy(ctx.parameters).timeoutMillis;
		if (limitMillis > 0)
		{
			// The time limit ends the run on the Worker group as timed out, whatever the attempt
			// is doing.
			final Future<?> limit = ctx.executor.schedule(ExecutionGroup.Worker, () -> finish(null, true, true), limitMillis);
			// Kept under the lock so finish can cancel it.
			synchronized (this) { timeout = limit; }
		}
		ctx.executor.schedule(execution, () ->
		{
			onJobStart(ctx.parameters);
			attempt();
		}, 0);
	}

	@Override
	public final void resume()
	{
		final JobHostContext<P> ctx = context;
		synchronized (this)
		{
			if (ctx == null || !started || ended) { return; }
			// A resume during an attempt is remembered and honoured if that attempt returns
			// pending.
			if (attempting)
			{
				resumeRequested = true;
				return;
			}
			if (!waiting) { return; }
			waiting = false;
			attempting = true;
		}
		ctx.executor.schedule(execution, this::attempt, 0);
	}

	private void attempt()
	{
		final P params = context.parameters;
		if (canRunJob(params))
		{
			finish(null, false, false);
			return;
		}
		final JobResult<T> result;
		synchronized (this)
		{
			// The run may have timed out since the start; then no attempt is made or counted.
			if (ended) { attempting = false; return; }
			attempts++;
		}
		result = createJobResult(params, new JobInput(attempts));
		switch (result.outcome)
		{
			case Complete:
				finish(result.data, true, false);
				return;
			case Skip:
				synchronized (this) { attempting = false; }
				return;
			default:
				final boolean again;
				synchronized (this)
				{
					attempting = false;
					// A resume that came in during the attempt retries at once instead of waiting
					// for another.
					again = resumeRequested && !ended;
					resumeRequested = false;
					waiting = !again && !ended;
					attempting = again;
				}
				if (again) { context.executor.schedule(execution, this::attempt, 0); }
		}
	}

	private void finish(@Nullable final T result, final boolean didRun, final boolean isTimedOut)
	{
		final JobHostContext<P> ctx = context;
		synchronized (this)
		{
			// Only the first finish of a run counts; a later timeout or result returns here.
			if (ctx == null || !started || ended) { return; }
			ended = true;
			waiting = false;
			attempting = false;
			resumeRequested = false;
			// Not interrupted: a timeout already firing reaches the ended check and returns.
			if (timeout != null) { timeout.cancel(false); timeout = null; }
		}
		onJobComplete(ctx.parameters, result, didRun, isTimedOut);
		synchronized (this)
		{
			completed = true;
			// A persistent job can start again; completed stays set until update clears it.
			if (type == JobType.Persistent) { started = false; }
		}
		ctx.host.removeJob(this);
	}

	@Override
	public final void update(final boolean dependenciesComplete)
	{
		final JobHostContext<P> ctx = context;
		// Only persistent jobs are re-evaluated here.
		if (type != JobType.Persistent || ctx == null) { return; }
		final boolean idle;
		synchronized (this)
		{
			idle = !started;
		}
		final boolean done = idle && dependenciesComplete && canRunJob(ctx.parameters);
		synchronized (this)
		{
			// True only when idle, dependencies are complete and there is no work; otherwise
			// false, so isReady lets the host start it.
			completed = done;
		}
	}

	/** The job has work again: the host checks which jobs can run. */
	protected final void update()
	{
		final JobHostContext<P> ctx = context;
		// Cleared before the recheck so the host sees the job as ready.
		synchronized (this) { completed = false; }
		if (ctx != null) { ctx.host.recheck(); }
	}

	/** Hands a new job to the host. */
	protected final void startJob(@NonNull final HostJobContract<P> job)
	{
		final JobHostContext<P> ctx = context;
		if (ctx != null) { ctx.host.scheduleJob(job); }
	}

	/** The start of the current run, in seconds since the epoch. */
	protected final synchronized double getStartTime()
	{
		return TimeUtils.toSeconds(startMillis);
	}

	/** Seconds since the current run started. */
	protected final synchronized double getElapsedSeconds()
	{
		return TimeUtils.toSeconds(TimeUtils.nowMillis() - startMillis);
	}
}
