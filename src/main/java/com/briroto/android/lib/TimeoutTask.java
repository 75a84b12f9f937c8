package com.briroto.android.lib;

/**
 * Watchdog of an HTTP request: aborts the job if the request still runs when it fires.
 */
class TimeoutTask implements Runnable
{
    public TimeoutTask(HttpJob job)
    {
        _job = job;
    }

    public void run()
    {
        HttpJob job = _job;
        if (null != job)
        {
            Debug.log(4, "[TimeoutTask] request timed out");
            job.abort();
        }
    }

    public void abort()
    {
        _job = null;
    }

    private volatile HttpJob _job;
}
