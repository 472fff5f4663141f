/*
 * Tests the job host's scheduling with jobs and tasks built here. Covered are dependency order, a
 * gate task that holds its dependent jobs, groups that run one job at a time, pending runs that
 * wait for resume, persistent jobs that run only once they have work, and a retry timeout. Jobs
 * record "start" and "end" events in a thread-safe list from worker threads. The test thread polls
 * that list with waitFor, since the host runs jobs on other threads.
 */
package com.kochava.core.job.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kochava.core.job.internal.api.JobType;
import com.kochava.core.job.option.JobTiming;
import com.kochava.core.job.option.JobTimingOption;
import com.kochava.core.job.option.JobTimingSpec;
import com.kochava.core.job.option.JobTimingSpecImpl;
import com.kochava.core.job.option.internal.JobTaskBase;
import com.kochava.core.job.task.internal.HostJob;
import com.kochava.core.job.task.internal.JobInput;
import com.kochava.core.job.task.internal.JobResult;
import com.kochava.core.job.task.internal.JobResultFactory;
import com.kochava.core.job.task.internal.RetryPolicy;
import com.kochava.core.job.task.internal.RetryPolicyFactory;
import com.kochava.core.log.internal.LogUtils;
import com.kochava.core.task.manager.internal.TaskManager;
import com.kochava.core.thread.execution.ExecutionGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class JobHostTest {

    /**
     * Parameters object the host passes to every job and task callback.
     */
    static final class Params extends JobHostParameters {
        Params() {
            super(0);
        }
    }

    /**
     * A copy-on-write list, because job callbacks add to it from worker threads while the test
     * thread reads it.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final JobScheduler<Params> host = JobHost.create(TaskManager.create(), new Params());

    /** A job that logs its start and end; it completes at once, or when released. */
    final class LoggedJob extends HostJob<Params, String> {
        /**
         * When null, each run completes at once; otherwise each run needs a permit and is reported
         * pending without one.
         */
        final Semaphore release;
        /**
         * volatile, because moreWork changes it on the test thread and the host reads it through
         * canRunJob and createJobResult.
         */
        volatile int work;
        long timeoutMillis;

        LoggedJob(String id, String group, List<String> dependencies, JobType type, Semaphore release) {
            super(id, group, dependencies, type, ExecutionGroup.IO, LogUtils.getLoggerFactory().buildLogger("Test", id));
            this.release = release;
        }

        @Override
        protected boolean canRunJob(Params params) {
            // Returns true only for a persistent job with a work count of zero, and false for any
            // one-shot job. The tests show a persistent job with no work does not start, and one
            // does start after moreWork.
            return getType() == JobType.Persistent && work == 0;
        }

        @Override
        protected JobResult<String> createJobResult(Params params, JobInput input) {
            // Without a permit the run is pending, and the job waits for wake. A completed run
            // resets work and returns id#attempt: "a#2" when the first attempt was left pending.
            if (release != null && !release.tryAcquire()) {
                return JobResultFactory.pending();
            }
            work = 0;
            return JobResultFactory.complete(getId() + "#" + input.attempt);
        }

        @Override
        protected RetryPolicy getRetryPolicy(Params params) {
            // A timeout of 200 ms on the slow job ends its pending run with isTimedOut true; a
            // timeout of 0 means no retry policy with a timeout.
            return timeoutMillis > 0 ? RetryPolicyFactory.withTimeout(timeoutMillis) : RetryPolicyFactory.never();
        }

        @Override
        protected void onJobComplete(Params params, String result, boolean didRun, boolean isTimedOut) {
            // A timed-out run records "<id> timed out" instead of its result.
            events.add("end " + (isTimedOut ? getId() + " timed out" : result));
        }

        @Override
        protected void onJobStart(Params params) {
            events.add("start " + getId());
        }

        /**
         * wake asks the host, through resume, to try a pending job again; moreWork adds one unit
         * of work and asks the host, through update, to check the job again.
         */
        void wake() {
            resume();
        }

        void moreWork() {
            work++;
            update();
        }
    }

    /**
     * A task with id "gate" that jobs list among their dependencies; the timing spec it returns
     * decides whether those jobs may run.
     */
    final class Gate extends JobTaskBase<Params> {
        volatile boolean open;
        /** How many evaluations find the gate closed for a delay of no time, as a wait that ends that very millisecond. */
        volatile int zeroDelays;

        Gate() {
            super("gate", LogUtils.getLoggerFactory().buildLogger("Test", "gate"));
        }

        @Override
        protected JobTiming getJobTiming(Params params) {
            return JobTimingOption.immediate();
        }

        @Override
        protected JobTimingSpec getJobTimingSpec(Params params) {
            // Each zero delay is used up once. After that, the open flag decides: immediate when
            // open, deferred when closed.
            if (zeroDelays > 0) {
                zeroDelays--;
                return JobTimingSpecImpl.delayed(0);
            }
            return open ? JobTimingSpecImpl.immediate() : JobTimingSpecImpl.deferred();
        }

        @Override
        protected void notifyResult(Params params, boolean isEnabled) {
            events.add("gate " + (isEnabled ? "open" : "closed"));
        }

        /**
         * open must be set before runJob, so that evaluating the gate finds it open.
         */
        void openNow() {
            open = true;
            runJob();
        }
    }

    /**
     * Polls up to 200 times, 10 ms apart, about 2 seconds in all, then fails with the list in its
     * message.
     */
    private void waitFor(String event) throws InterruptedException {
        for (int i = 0; i < 200 && !events.contains(event); i++) {
            Thread.sleep(10);
        }
        assertTrue(event + " in " + events, events.contains(event));
    }

    @Test
    public void jobsRunAfterTheJobsTheyDependOn() throws Exception {
        // "second" is scheduled first and depends on "first", which depends on an id that is never
        // scheduled. The expected order shows the unknown id does not block "first", and "second"
        // starts only after "first" ends.
        host.scheduleJob(new LoggedJob("second", "", List.of("first"), JobType.OneShot, null));
        host.scheduleJob(new LoggedJob("first", "", List.of("unknown-id"), JobType.OneShot, null));
        host.start();

        waitFor("end second#1");
        assertEquals(List.of("start first", "end first#1", "start second", "end second#1"), events);
    }

    @Test
    public void aClosedGateHoldsItsJobsUntilItOpens() throws Exception {
        Gate gate = new Gate();
        host.scheduleTask(gate);
        host.scheduleJob(new LoggedJob("held", "", List.of("gate"), JobType.OneShot, null));
        host.start();
        // After 300 ms with no events, the closed gate has held its job, and no "gate closed"
        // event has been recorded either.
        Thread.sleep(300);
        assertEquals(List.of(), events);

        gate.openNow();

        waitFor("end held#1");
        assertEquals(List.of("gate open", "start held", "end held#1"), events);
    }

    @Test
    public void aGateClosedForNoDelayIsCheckedAgainAtOnce() throws Exception {
        Gate gate = new Gate();
        // The gate is open, but its first evaluation returns a delay of 0; the job must still
        // complete.
        gate.open = true;
        gate.zeroDelays = 1;
        host.scheduleTask(gate);
        host.scheduleJob(new LoggedJob("held", "", List.of("gate"), JobType.OneShot, null));
        host.start();

        waitFor("end held#1");
    }

    @Test
    public void oneJobOfAGroupRunsAtATimeAndAPendingOneWaitsForResume() throws Exception {
        // With zero permits, a's first run is pending, and b, in the same group, does not start.
        // After a permit and wake, a completes on attempt 2, and only then does b run.
        Semaphore release = new Semaphore(0);
        LoggedJob a = new LoggedJob("a", "group", List.of(), JobType.OneShot, release);
        LoggedJob b = new LoggedJob("b", "group", List.of(), JobType.OneShot, null);
        host.scheduleJob(a);
        host.scheduleJob(b);
        host.start();
        waitFor("start a");
        Thread.sleep(300);
        assertEquals(List.of("start a"), events);

        release.release();
        a.wake();

        waitFor("end b#1");
        assertEquals(List.of("start a", "end a#2", "start b", "end b#1"), events);
    }

    @Test
    public void aPersistentJobRunsWhenItHasWorkAndARunCanTimeOut() throws Exception {
        LoggedJob drainer = new LoggedJob("drainer", "", List.of(), JobType.Persistent, null);
        host.scheduleJob(drainer);
        host.start();
        Thread.sleep(300);
        assertEquals(List.of(), events);

        // Each moreWork leads to one run, and each run is logged as attempt 1. The loop below
        // waits for four events, because waitFor("start drainer") already matches the first start.
        drainer.moreWork();
        waitFor("end drainer#1");
        drainer.moreWork();
        waitFor("start drainer");
        for (int i = 0; i < 200 && events.size() < 4; i++) {
            Thread.sleep(10);
        }
        assertEquals(List.of("start drainer", "end drainer#1", "start drainer", "end drainer#1"), events);

        // This job never gets a permit, so it stays pending until its 200 ms timeout ends it.
        LoggedJob slow = new LoggedJob("slow", "", List.of(), JobType.OneShot, new Semaphore(0));
        slow.timeoutMillis = 200;
        host.scheduleJob(slow);
        waitFor("end slow timed out");
    }
}
