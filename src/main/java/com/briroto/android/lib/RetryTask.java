package com.briroto.android.lib;

/**
 * Puts a failed job back on the queue once its retry delay has passed.
 */
class RetryTask implements Runnable
{
    RetryTask(JobQueueImpl queue, GJob job)
    {
        _queue = queue;
        _job = job;
    }

    public void run()
    {
        _queue.handleRetry(_job);
    }

    private final JobQueueImpl _queue;
    private final GJob _job;
}
