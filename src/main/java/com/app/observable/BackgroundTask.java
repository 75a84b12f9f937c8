package com.app.observable;

import android.os.Handler;
import android.os.Looper;

import java.util.Set;

/**
 * A task that runs when started and runs again, on the main thread, whenever a source it read on
 * its last run changes, until it is stopped. A run that reads a pending value waits for the next
 * change.
 *
 * Subclasses override one of the no-argument hooks below; each hook passes on to the next, so the
 * one that is overridden is the one that runs.
 */
public abstract class BackgroundTask implements Task, MonitoredTask {
    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Dependencies dependencies = new Dependencies(new TaskObserver(this));
    private final Runnable rerun = new TaskRunner(this);
    private boolean active;
    /** True while a run after a change is waiting. */
    public boolean pending;

    public BackgroundTask() {
    }

    public BackgroundTask(byte unused) {
        this();
    }

    /** Runs the task now and keeps it watching what it read. Starting a started task does nothing. */
    public void start() {
        if (!active) {
            active = true;
            runNow();
        }
    }

    public void stop() {
        active = false;
        dependencies.clear();
        mainHandler.removeCallbacks(rerun);
        pending = false;
    }

    /** Runs the task now, also when it is started (what it reads may have been replaced). */
    public void activate() {
        stop();
        start();
    }

    public void deactivate() {
        stop();
    }

    public void dispose() {
        stop();
    }

    public void pause() {
        stop();
    }

    public void resume() {
        start();
    }

    public final boolean isActive() {
        return active;
    }

    /** Called when a source read on the last run changed; the runs of one burst are merged. */
    final void onSourceChanged() {
        if (active && !pending) {
            pending = true;
            mainHandler.post(rerun);
        }
    }

    final void runNow() {
        pending = false;
        if (!active) {
            return;
        }
        Set<ItemSource> reads = Dependencies.newSet();
        Set<ItemSource> outer = ItemPreparer.begin(reads);
        try {
            run();
        } catch (LoadException e) {
            // A value is still pending: the task runs again when it changes.
        } finally {
            ItemPreparer.end(outer);
            if (active) {
                dependencies.watch(reads);
            }
        }
    }

    protected void run() {
        update();
    }

    protected void update() {
        execute();
    }

    protected void execute() {
        runTask();
    }

    protected void runTask() {
        compute();
    }

    protected void compute() {
        onUpdate();
    }

    protected void onUpdate() {
        refresh();
    }

    protected void refresh() {
        doWork();
    }

    protected void doWork() {
        doInBackground();
    }

    protected void doInBackground() {
        onLoadFinished();
    }

    protected void onLoadFinished() {
        executeTask();
    }

    protected void executeTask() {
        onChange();
    }

    protected void onChange() {
        load();
    }

    protected void load() {
        onRefresh();
    }

    protected void onRefresh() {
        onExecute();
    }

    protected void onExecute() {
        reload();
    }

    protected void reload() {
        updateVisibility();
    }

    protected void updateVisibility() {
        refreshCallerView();
    }

    protected void refreshCallerView() {
        refreshBadges();
    }

    protected void refreshBadges() {
        loadProfile();
    }

    protected void loadProfile() {
        refreshFromRepository();
    }

    protected void refreshFromRepository() {
    }
}
