/*
 * Worker thread body: runs jobs from the queue one by one until pop returns null, after stop or an
 * interrupt.
 */
package com.briroto.android.lib;

/**
 * Worker loop of a JobQueueImpl.
 */
class JobWorker implements Runnable
{
    JobWorker(JobQueueImpl queue)
    {
        _queue = queue;
    }

    public void run()
    {
        GJob job;
        while (null != (job = _queue.pop()))
        {
            _queue.run(job);
        }
    }

    private final JobQueueImpl _queue;
}
