package com.briroto.android.lib;

/**
 * Ends a processed job: onAbort when aborted, else onComplete.
 */
class JobFinishTask implements Runnable
{
    JobFinishTask(JobQueueImpl queue, GJob job)
    {
        _queue = queue;
        _job = job;
    }

    public void run()
    {
        if (_job.isAborted())
        {
            _job.onAbort();
        }
        else
        {
            _job.onComplete();
        }
    }

    final JobQueueImpl _queue;
    private final GJob _job;
}
