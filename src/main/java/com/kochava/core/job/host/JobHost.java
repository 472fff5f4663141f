/*
 * Tracks jobs and tasks that depend on each other by id, and after each change decides which jobs
 * may start or resume. Before start, scheduled jobs and tasks are only stored. start hands
 * startInternal to the task manager, which executes every task, loads every job, then recomputes
 * states and starts runnable jobs. After start, scheduling, recheck and removal each end with
 * updateStates followed by startRunnableJobs, so a job that completes can unblock its dependents.
 * Inside this class the jobs and tasks lists are touched only while holding lock, and started is
 * set once and never cleared.
 */
package com.kochava.core.job.host;

import com.kochava.core.job.internal.api.Job;
import com.kochava.core.job.internal.api.JobHostCallback;
import com.kochava.core.job.internal.api.JobType;
import com.kochava.core.job.option.JobTask;
import com.kochava.core.task.manager.internal.TaskManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves both as the scheduler callers use and as the callback that jobs get through hostContext,
 * so canRun and removeJob are reached on this same instance.
 */
public final class JobHost<JobHostParametersType extends JobHostParameters> implements JobScheduler<JobHostParametersType>, JobHostCallback<JobHostParametersType> {
    /**
     * Kept in scheduling order, which startRunnableJobs relies on to pick the first incomplete job
     * per id and group; at most one persistent job per id, while one-shot jobs may share ids.
     */
    public final List<Job<JobHostParametersType>> jobs = new ArrayList();
    /**
     * Guards jobs, tasks and started; Java monitors are reentrant, so nested blocks such as
     * updateStates called from removeJob do not deadlock the holding thread.
     */
    private final Object lock = new Object();
    public final JobHostContext<JobHostParametersType> hostContext;
    /**
     * While false, schedule calls only record their argument and removeJob does nothing.
     */
    private volatile boolean started = false;
    /**
     * Each id appears at most once, because both scheduling paths remove any task with the same id
     * before adding.
     */
    public final List<JobTask<JobHostParametersType>> tasks = new ArrayList();

    public static <JobHostParametersType extends JobHostParameters> JobScheduler<JobHostParametersType> create(TaskManager executor, JobHostParametersType jobHostParameters) {
        return new JobHost(executor, jobHostParameters);
    }

    /**
     * The context takes this host as its callback, so anything given the context can call back
     * into canRun and removeJob.
     */
    private JobHost(TaskManager executor, JobHostParametersType jobHostParameters) {
        this.hostContext = new JobHostContext(executor, jobHostParameters, this);
    }

    @Override
    public void start() {
        // Only the first call flips started and queues startInternal; later calls return at once,
        // so startup work runs a single time.
        synchronized (this.lock) {
            if (this.started) {
                return;
            }
            this.started = true;
        }
        this.hostContext.executor.execute(() -> startInternal());
    }

    @Override
    public void recheck() {
        // Queues a reevaluation on the task manager; recheckQueue ignores it until start has been
        // called.
        this.hostContext.executor.execute(() -> recheckQueue());
    }

    @Override
    public boolean canRun(Job<JobHostParametersType> job) {
        boolean areDependenciesMet;
        synchronized (this.lock) {
            // True when no dependency id maps to a disabled task or an incomplete job; unknown ids
            // count as met, and a one-shot id always blocks while that job is listed. Example:
            // dependencies [a, b] with task a enabled and nothing named b gives true.
            areDependenciesMet = areDependenciesMet(job.getDependencies(), collectTaskStates(), collectJobStates());
        }
        return areDependenciesMet;
    }

    @Override
    public void scheduleTask(final JobTask<JobHostParametersType> task) {
        synchronized (this.lock) {
            // Before start the task is stored directly, replacing any with the same id; after
            // start it goes through registerTask so it is also executed.
            if (!this.started) {
                removeTaskById(task.getId());
                this.tasks.add(task);
                return;
            }
        }
        this.hostContext.executor.execute(() -> registerTask(task));
    }

    @Override
    public void scheduleJob(final Job<JobHostParametersType> job) {
        synchronized (this.lock) {
            // Before start the job is only stored; executeAll loads it when startInternal runs.
            if (!this.started) {
                addJobLocked(job);
                return;
            }
        }
        this.hostContext.executor.execute(() -> registerJob(job));
    }

    @Override
    public void removeJob(Job<JobHostParametersType> job) {
        synchronized (this.lock) {
            if (!this.started) {
                return;
            }
            // Only a one-shot job is dropped, and List.remove drops only its first equal entry; a
            // persistent job stays listed.
            if (job.getType() == JobType.OneShot) {
                this.jobs.remove(job);
            }
            // Recomputes on the calling thread while still holding lock, so jobs waiting on the
            // removed job can start now.
            updateStates();
            startRunnableJobs();
        }
    }

    /**
     * Runs on the task manager after start: stores the task, executes it with the shared context,
     * then reevaluates every job.
     */
    private void registerTask(JobTask<JobHostParametersType> task) {
        synchronized (this.lock) {
            removeTaskById(task.getId());
            this.tasks.add(task);
            if (!this.started) {
                return;
            }
            task.execute(this.hostContext);
        }
        // Runs after lock is released; updateStates and startRunnableJobs each take it again.
        updateStates();
        startRunnableJobs();
    }

    /**
     * Same flow as registerTask for jobs: store with replacement rules, load with the context,
     * then reevaluate.
     */
    private void registerJob(Job<JobHostParametersType> job) {
        synchronized (this.lock) {
            addJobLocked(job);
            if (!this.started) {
                return;
            }
            job.load(this.hostContext);
        }
        updateStates();
        startRunnableJobs();
    }

    /**
     * Persistent jobs report isCompleted and one-shot jobs always count as incomplete; when ids
     * repeat, the later job in the list wins.
     */
    private Map<String, Boolean> collectJobStates() {
        Map<String, Boolean> states = new HashMap<>();
        for (Job<JobHostParametersType> job : this.jobs) {
            if (job.getType() == JobType.Persistent) {
                states.put(job.getId(), job.isCompleted());
            } else if (job.getType() == JobType.OneShot) {
                states.put(job.getId(), false);
            }
        }
        return states;
    }

    private Map<String, Boolean> collectTaskStates() {
        Map<String, Boolean> states = new HashMap<>();
        for (JobTask<JobHostParametersType> task : this.tasks) {
            states.put(task.getId(), task.isEnabled());
        }
        return states;
    }

    /**
     * Returns false on the first id that is a disabled task or an incomplete job, otherwise true,
     * including for an empty list. Example: [x] with task x enabled but job x incomplete gives
     * false.
     */
    private boolean areDependenciesMet(List<String> includes, Map<String, Boolean> taskStateById, Map<String, Boolean> jobStateById) {
        for (String id : includes) {
            Boolean taskState = taskStateById.get(id);
            if (taskState != null && !taskState) {
                return false;
            }
            Boolean jobState = jobStateById.get(id);
            if (jobState != null && !jobState) {
                return false;
            }
        }
        return true;
    }

    /**
     * A persistent job first evicts every job with its id, one-shot ones included, so scheduling
     * it again replaces it; a one-shot job is appended even when its id is already present.
     */
    private void addJobLocked(Job<JobHostParametersType> job) {
        switch (job.getType()) {
            case Persistent:
                removeJobById(job.getId());
                this.jobs.add(job);
                break;
            case OneShot:
                this.jobs.add(job);
                return;
        }
    }

    private void recheckQueue() {
        synchronized (this.lock) {
            if (!this.started) {
                return;
            }
        }
        updateStates();
        startRunnableJobs();
    }

    private void startInternal() {
        synchronized (this.lock) {
            if (!this.started) {
                return;
            }
        }
        // Only reached once, since start queues this method a single time.
        executeAll();
        updateStates();
        startRunnableJobs();
    }

    /**
     * States are snapshotted before the loop, so a job started here cannot unblock a later
     * candidate in the same call; a candidate already started is resumed, a ready one started,
     * others left alone.
     */
    private void startEligibleJobs(List<Job<JobHostParametersType>> jobList) {
        Map<String, Boolean> availableTasks = collectTaskStates();
        Map<String, Boolean> availableJobs = collectJobStates();
        for (Job<JobHostParametersType> job : jobList) {
            if (areDependenciesMet(job.getDependencies(), availableTasks, availableJobs)) {
                if (job.isStarted()) {
                    job.resume();
                } else if (job.isReady()) {
                    job.start();
                }
            }
        }
    }

    /**
     * Keeps the first incomplete job per id and per non-empty group, then tries to start them.
     * Example: A(id 1, group g), B(id 2, group g), C(id 3, empty group) give candidates A and C; B
     * waits until A completes. Empty groups are never recorded, so ungrouped jobs do not block
     * each other.
     */
    private void startRunnableJobs() {
        synchronized (this.lock) {
            Map<String, Boolean> usedIds = new HashMap<>();
            Map<String, Boolean> usedGroups = new HashMap<>();
            List<Job<JobHostParametersType>> runnableJobs = new ArrayList<>();
            for (Job<JobHostParametersType> job : this.jobs) {
                if (!job.isCompleted()) {
                    String id = job.getId();
                    String jobGroup = job.getGroupId();
                    if (!usedIds.containsKey(id) && !usedGroups.containsKey(jobGroup)) {
                        runnableJobs.add(job);
                        usedIds.put(id, true);
                        if (!jobGroup.isEmpty()) {
                            usedGroups.put(jobGroup, true);
                        }
                    }
                }
            }
            startEligibleJobs(runnableJobs);
        }
    }

    /**
     * availableTasks marks every id the host knows; availableJobs holds ids already resolved: a
     * task's enabled flag, false for a one-shot job, and a persistent job's isCompleted once
     * updated.
     */
    private void updateStates() {
        synchronized (this.lock) {
            Map<String, Boolean> availableTasks = new HashMap<>();
            Map<String, Boolean> availableJobs = new HashMap<>();
            for (JobTask<JobHostParametersType> task : this.tasks) {
                String taskId = task.getId();
                availableTasks.put(taskId, true);
                // prepare runs before isEnabled is read, so each recomputation sees the task's
                // current flag.
                task.prepare();
                availableJobs.put(taskId, task.isEnabled());
            }
            for (Job<JobHostParametersType> job : this.jobs) {
                if (job.getType() == JobType.OneShot) {
                    String jobId = job.getId();
                    // A one-shot id resolves as false, so a persistent job depending on it is
                    // updated with dependenciesMet false.
                    availableTasks.put(jobId, true);
                    availableJobs.put(jobId, false);
                }
            }
            List<Job<JobHostParametersType>> persistentPending = new ArrayList<>();
            for (Job<JobHostParametersType> job : this.jobs) {
                if (job.getType() == JobType.Persistent) {
                    // Known but not yet resolved, so dependents wait until this job is updated.
                    availableTasks.put(job.getId(), true);
                    persistentPending.add(job);
                }
            }
            // Resolves persistent jobs in passes; a job waits while one of its dependencies is still unresolved
            int passCount = 0;
            // The cap of 100 passes ends the loop when jobs depend on each other in a cycle,
            // leaving them not updated. Example: P1 depends on P2, P2 on an enabled task; pass one
            // defers P1 and updates P2, pass two updates P1.
            while (persistentPending.size() > 0 && passCount < 100) {
                List<Job<JobHostParametersType>> evaluated = new ArrayList<>();
                pending:
                for (Job<JobHostParametersType> job : persistentPending) {
                    boolean dependenciesMet = true;
                    for (String includedId : job.getDependencies()) {
                        // Ids the host does not know are ignored and count as met.
                        if (!availableTasks.containsKey(includedId)) {
                            continue;
                        }
                        if (availableTasks.containsKey(includedId) && !availableJobs.containsKey(includedId)) {
                            // Known but unresolved: the job is skipped without update and retried
                            // next pass.
                            continue pending;
                        }
                        // Any false dependency makes dependenciesMet false, but the loop continues so an
                        // unresolved dependency can still defer the job.
                        if (Boolean.FALSE.equals(availableJobs.get(includedId))) {
                            dependenciesMet = false;
                        }
                    }
                    // isCompleted is read only after update, so a job completing now unblocks
                    // dependents later in this pass or the next.
                    job.update(dependenciesMet);
                    availableJobs.put(job.getId(), job.isCompleted());
                    evaluated.add(job);
                }
                // Removal waits until the loop ends so persistentPending is not changed while
                // iterated.
                persistentPending.removeAll(evaluated);
                passCount++;
            }
        }
    }

    private void executeAll() {
        synchronized (this.lock) {
            // Tasks execute before jobs load, all under lock.
            for (JobTask<JobHostParametersType> task : this.tasks) {
                task.execute(this.hostContext);
            }
            for (Job<JobHostParametersType> job : this.jobs) {
                job.load(this.hostContext);
            }
        }
    }

    private void removeTaskById(String taskId) {
        // Walks backwards so removing by index does not skip the element that shifts down; every
        // match is removed.
        for (int i = this.tasks.size() - 1; i >= 0; i--) {
            if (taskId.equals(((JobTask) this.tasks.get(i)).getId())) {
                this.tasks.remove(i);
            }
        }
    }

    private void removeJobById(String jobId) {
        for (int i = this.jobs.size() - 1; i >= 0; i--) {
            if (jobId.equals(((Job) this.jobs.get(i)).getId())) {
                this.jobs.remove(i);
            }
        }
    }
}
