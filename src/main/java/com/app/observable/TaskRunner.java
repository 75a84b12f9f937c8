package com.app.observable;

/** Runs a task again after a change of what it read. */
final class TaskRunner implements Runnable {
    final BackgroundTask task;

    TaskRunner(BackgroundTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.runNow();
    }
}
