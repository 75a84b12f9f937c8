package com.briroto.android.lib;

import com.briroto.android.core.GHandler;

/**
 * Base of the jobs run by a GJobQueue: keeps the queue and handler it was scheduled on and its
 * finished and aborted state.
 */
public abstract class BaseJob implements GJob
{
    public void onSchedule(GJobQueue queue, GHandler handler)
    {
        this.jobQueue = queue;
        this.handler = handler;
    }

    public abstract void onProcess();

    public void onComplete()
    {
        finished = true;
    }

    public void onRetry()
    {
        finished = false;
    }

    public void onAbort()
    {
        finished = true;
    }

    public boolean useHandler()
    {
        return false;
    }

    public void abort()
    {
        _aborted = true;
    }

    public void reset()
    {
        _aborted = false;
        finished = false;
    }

    public boolean isAborted()
    {
        return _aborted;
    }

    protected GJobQueue jobQueue;
    protected GHandler handler;
    protected volatile boolean finished;
    private volatile boolean _aborted;
}
