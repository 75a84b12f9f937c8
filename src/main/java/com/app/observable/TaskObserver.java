package com.app.observable;

/** Passes a change of a source that a task read on to the task. */
final class TaskObserver implements ChangeListener {
    final BackgroundTask task;

    TaskObserver(BackgroundTask task) {
        this.task = task;
    }

    @Override
    public void onChanged() {
        task.onSourceChanged();
    }
}
