/*
 * Expires each queued TimeObservable whose expiryMillis has passed, earliest first, and flags it
 * as expired.
 */
package com.calvilio.util.timestamp;

final class MainThreadUpdate implements Runnable {
    final UpdateTask task;

    MainThreadUpdate(UpdateTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        TimeObservable observer = task.owner.expiryQueue.peek();

        long currentTime = System.currentTimeMillis();

        while (observer != null && observer.expiryMillis <= currentTime) {
            // Expire the TimeObservable.
            task.owner.expiryQueue.remove();

            // Drops the cache entry so that the next TimeUpdater.format call builds a fresh
            // TimeObservable.
            task.owner.observables.remove(new CacheKey(observer));

            observer.expired.set(Boolean.valueOf(true));

            observer = task.owner.expiryQueue.peek();
        }

        // Arms the timer for the new head of the queue; an empty queue schedules nothing.
        task.owner.scheduleNextUpdate();
    }
}
