package com.app.observable;

import com.app.data.ReactiveTask;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * A task that runs until its call returns true. A run that returns false, or reads a pending value,
 * waits until a source it read changes and then runs again.
 *
 * Subclasses override one of the boolean hooks below; each hook passes on to the next, so the one
 * that is overridden is the one that runs.
 */
public abstract class BackgroundTask2 implements Task, MonitoredTask, ReactiveTask {
    private static final Executor worker = Executors.newSingleThreadExecutor();

    private final Dependencies dependencies = new Dependencies(new RetryObserver(this));
    private final Runnable retry = new RetryRunner(this);
    /** Where the runs after the first one go; null means the main thread. */
    private Executor executor;
    private boolean active;
    private boolean posted;

    public BackgroundTask2() {
    }

    public BackgroundTask2(byte unused) {
        this();
    }

    public static void execute(BackgroundTask2 task) {
        task.start();
    }

    public static void execute(BooleanCallback callback) {
        execute(new CallbackTask(callback));
    }

    public static void schedule(BackgroundTask2 task) {
        execute(task);
    }

    public static void schedule(BooleanCallback callback) {
        execute(callback);
    }

    public static void run(BackgroundTask2 task) {
        execute(task);
    }

    public static void run(BooleanCallback callback) {
        execute(callback);
    }

    /** Starts the task from the main thread's queue. */
    public static void post(BackgroundTask2 task) {
        task.active = true;
        task.posted = true;
        BackgroundTask.mainHandler.post(task.retry);
    }

    public static void post(BooleanCallback callback) {
        post(new CallbackTask(callback));
    }

    /** Runs the task, and each retry, on a worker thread. */
    public static void runInBackground(BackgroundTask2 task) {
        task.executor = worker;
        task.active = true;
        task.posted = true;
        worker.execute(task.retry);
    }

    public static void runInBackground(BooleanCallback callback) {
        runInBackground(new CallbackTask(callback));
    }

    public void start() {
        if (!active) {
            active = true;
            runNow();
        }
    }

    /** Gives up: the task is not run again. */
    public void stop() {
        active = false;
        dependencies.clear();
    }

    public void cancel() {
        stop();
    }

    public void activate() {
        start();
    }

    public void deactivate() {
        stop();
    }

    final void onSourceChanged() {
        synchronized (this) {
            if (!active || posted) {
                return;
            }
            posted = true;
        }
        if (executor != null) {
            executor.execute(retry);
        } else {
            BackgroundTask.mainHandler.post(retry);
        }
    }

    final void runNow() {
        synchronized (this) {
            posted = false;
            if (!active) {
                return;
            }
        }
        Set<ItemSource> reads = Dependencies.newSet();
        Set<ItemSource> outer = ItemPreparer.begin(reads);
        boolean done = false;
        try {
            done = attempt();
        } catch (LoadException e) {
            // A value is still pending: tried again when it changes.
        } finally {
            ItemPreparer.end(outer);
        }
        if (done) {
            stop();
        } else if (active) {
            dependencies.watch(reads);
        }
    }

    protected boolean attempt() {
        return execute();
    }

    protected boolean execute() {
        return run();
    }

    protected boolean run() {
        return load();
    }

    protected boolean load() {
        return shouldShow();
    }

    protected boolean shouldShow() {
        return runTask();
    }

    protected boolean runTask() {
        return runUntilTrue();
    }

    protected boolean runUntilTrue() {
        return process();
    }

    protected boolean process() {
        return check();
    }

    protected boolean check() {
        return doWork();
    }

    protected boolean doWork() {
        return tryRun();
    }

    protected boolean tryRun() {
        return updateView();
    }

    protected boolean updateView() {
        return tryNavigate();
    }

    protected boolean tryNavigate() {
        return redirect();
    }

    protected boolean redirect() {
        return openPendingUpdate();
    }

    protected boolean openPendingUpdate() {
        return doSync();
    }

    protected boolean doSync() {
        return checkCondition();
    }

    protected boolean checkCondition() {
        return acceptInvite();
    }

    protected boolean acceptInvite() {
        return sendSuggestion();
    }

    protected boolean sendSuggestion() {
        return true;
    }
}
