package com.app.util;

/**
 * Runs jobs on one thread, now or later.
 */
public interface Scheduler {
    /** Queues the job behind those already waiting. */
    void post(Runnable job);

    void postDelayed(Runnable job, long delayMillis);

    /** Drops the job if it is still waiting. */
    void cancel(Runnable job);

    /** Runs the job at once when called on the scheduler's thread, else queues it. */
    void execute(Runnable job);

    void schedule(Runnable job);
}
