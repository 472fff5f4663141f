package com.kochava.core.job.option.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.job.host.JobHostContext;
import com.kochava.core.job.option.JobTask;
import com.kochava.core.job.option.JobTiming;
import com.kochava.core.job.option.JobTimingSpec;
import com.kochava.core.log.internal.Logger;
import com.kochava.core.thread.execution.ExecutionGroup;

/**
 * A gate of the job host: jobs that depend on its name wait while it is closed. Each time the
 * host prepares it, it asks its readiness (getJobTimingSpec): open now, closed, or closed for a
 * delay after which the host checks again. notifyResult hears when it opens or closes.
 */
public abstract class JobTaskBase<P> implements JobTask<P>
{
	@NonNull
	private final String name;
	@NonNull
	protected final Logger logger;
	@Nullable
	private volatile JobHostContext<P> context;
	/**
	 * Starts false: the gate stays closed until an immediate evaluation opens it.
	 */
	private volatile boolean enabled;

	protected JobTaskBase(@NonNull final String name, @NonNull final Logger logger)
	{
		this.name = name;
		this.logger = logger;
	}

	/** When the gate is evaluated: immediately, or not until its next preparation. */
	@NonNull
	protected abstract JobTiming getJobTiming(@NonNull P params);

	/** Whether the gate is open: immediate, deferred, or delayed by some milliseconds. */
	@NonNull
	protected abstract JobTimingSpec getJobTimingSpec(@NonNull P params);

	/** Called when the gate opens (true) or closes (false). */
	protected void notifyResult(@NonNull final P params, final boolean isEnabled)
	{
	}

	@NonNull
	@Override
	public final String getId()
	{
		return name;
	}

	@Override
	public final void execute(@NonNull final JobHostContext<P> context)
	{
		// Only stores the context; the gate is evaluated in prepare.
		this.context = context;
	}

	@Override
	public final boolean isEnabled()
	{
		return enabled;
	}

	@Override
	public final void prepare()
	{
		// Read once into a local, since another thread may set the field.
		final JobHostContext<P> ctx = context;
		// Before execute, or with a deferred timing, this does nothing and enabled keeps its
		// value.
		if (ctx == null || !getJobTiming(ctx.parameters).isImmediate()) { return; }
		final JobTimingSpec spec = getJobTimingSpec(ctx.parameters);
		final boolean open = spec.isImmediate();
		// A closed gate with delay 500 has the host recheck in 500 ms. A negative delay waits for
		// the next prepare.
		if (!open && spec.getDelayMillis() >= 0)
		{
			ctx.executor.schedule(ExecutionGroup.Worker, ctx.host::recheck, spec.getDelayMillis());
		}
		// notifyResult hears only changes, not every evaluation.
		if (open != enabled)
		{
			enabled = open;
			notifyResult(ctx.parameters, open);
		}
	}

	/** Has the gate evaluated again, with the jobs it holds. */
	protected final void runJob()
	{
		final JobHostContext<P> ctx = context;
		// Before execute there is no host, so nothing happens.
		if (ctx != null) { ctx.host.recheck(); }
	}
}
