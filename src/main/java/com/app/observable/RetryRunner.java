package com.app.observable;

/** Runs a retrying task once more. */
final class RetryRunner implements Runnable {
    final BackgroundTask2 task;

    RetryRunner(BackgroundTask2 task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.runNow();
    }
}
