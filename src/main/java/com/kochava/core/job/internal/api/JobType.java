package com.kochava.core.job.internal.api;

/**
 * A one-shot job runs once and leaves the host; a persistent job stays and runs again whenever it
 * has work.
 */
public enum JobType
{
	/**
	 * Stays in the host after a run and hears through update when its dependencies change.
	 */
	Persistent,
	OneShot
}
