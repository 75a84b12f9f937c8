package com.app.observable;

/** Passes a change of a source that a retrying task read on to the task. */
final class RetryObserver implements ChangeListener {
    final BackgroundTask2 task;

    RetryObserver(BackgroundTask2 task) {
        this.task = task;
    }

    @Override
    public void onChanged() {
        task.onSourceChanged();
    }
}
