/*
 * Keeps a FIFO of pending jobs and a separate list of parked failed jobs, both guarded by the
 * _jobs monitor. start launches daemon workers that block in pop and pass each job to run. run
 * calls onProcess and then finishes the job through a JobFinishTask, either posted to the handler
 * or run in place. retryDelayed parks a job and posts a RetryTask for it, and handleRetry moves a
 * parked job back to the pending list. stop wakes every waiting worker so pop returns null and the
 * workers end.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GCommon;
import com.briroto.android.core.GHandler;

import java.util.Vector;

/**
 * Runs jobs on worker threads. onProcess runs on a worker; onComplete/onAbort run on the handler
 * for jobs that ask for it (useHandler), else on the worker. Failed jobs wait in the retry list.
 */
class JobQueueImpl implements GJobQueue
{
    public JobQueueImpl(GHandler handler)
    {
        _handler = handler;
    }

    public boolean start(int numWorkerThreads)
    {
        // The flags change under the lock, so two start calls cannot both launch workers; a second
        // call returns false.
        synchronized (_jobs)
        {
            if (_running)
            {
                return false;
            }
            _running = true;
            _exiting = false;
        }
        for (int i = 0; i < numWorkerThreads; ++i)
        {
            // Workers are daemon threads, so they do not keep the process alive.
            Thread worker = new Thread(new JobWorker(this), "briroto-job-" + i);
            worker.setDaemon(true);
            worker.start();
        }
        return true;
    }

    public void stop(boolean force)
    {
        synchronized (_jobs)
        {
            _exiting = true;
            _running = false;
            // Only a forced stop aborts queued jobs; jobs already taken by a worker are not in the
            // list and keep running.
            if (force)
            {
                for (int i = 0; i < _jobs.size(); ++i)
                {
                    _jobs.elementAt(i).abort();
                }
            }
            _jobs.removeAllElements();
            _retry.removeAllElements();
            // Wakes all workers blocked in pop so they see _running false and return null.
            _jobs.notifyAll();
        }
    }

    public void handleRetry(GCommon cookie)
    {
        GJob job = (GJob)cookie;
        synchronized (_jobs)
        {
            // A job that is no longer parked, because it was removed or already retried, is
            // ignored, so the same parked job is not queued twice.
            if (!_retry.removeElement(job))
            {
                return;
            }
        }
        // onRetry and addJob run outside the lock, since addJob takes it again and calls
        // onSchedule.
        job.onRetry();
        addJob(job);
    }

    /**
     * Going active retries the failed jobs at once.
     */
    public void setActive(boolean active)
    {
        if (active)
        {
            retryAll(true);
        }
    }

    public GHandler getHandler()
    {
        return _handler;
    }

    public boolean isRunning()
    {
        return _running;
    }

    public boolean isExiting()
    {
        return _exiting;
    }

    public void addJob(GJob job)
    {
        addJob(job, false);
    }

    public void addJob(GJob job, boolean error)
    {
        if (null == job)
        {
            return;
        }
        // onSchedule is called even when the queue is exiting and the job is then dropped.
        job.onSchedule(this, _handler);
        synchronized (_jobs)
        {
            if (_exiting)
            {
                return;
            }
            // An error job is only parked: nothing is posted for it, so it waits for retryAll,
            // handleRetry or setActive(true).
            if (error)
            {
                _retry.addElement(job);
            }
            else
            {
                _jobs.addElement(job);
                // notify wakes one waiting worker, enough for one new job.
                _jobs.notify();
            }
        }
    }

    public void retryDelayed(GJob job, long time)
    {
        synchronized (_jobs)
        {
            // A job already parked is neither parked nor posted again, so a second call does not
            // post another RetryTask.
            if (_exiting || _retry.contains(job))
            {
                return;
            }
            _retry.addElement(job);
        }
        if (null != _handler)
        {
            _handler.postDelayed(new RetryTask(this, job), time);
        }
    }

    public void retryAll(boolean ignoreErrors)
    {
        Vector<GJob> pending;
        synchronized (_jobs)
        {
            // The list is copied under the lock and retried outside it, since handleRetry takes
            // the lock and calls job code.
            pending = new Vector<GJob>(_retry);
        }
        for (int i = 0; i < pending.size(); ++i)
        {
            handleRetry(pending.elementAt(i));
        }
    }

    public boolean removeJob(GJob job)
    {
        synchronized (_jobs)
        {
            // Both lists are tried before combining, so a job in both is removed from each.
            boolean removed = _jobs.removeElement(job);
            return _retry.removeElement(job) || removed;
        }
    }

    /**
     * Blocks until a job is queued; null once the queue stops.
     */
    public GJob pop()
    {
        synchronized (_jobs)
        {
            // The wait sits in a loop because a wakeup does not guarantee a job; an interrupt ends
            // the worker by returning null.
            while (_running && _jobs.isEmpty())
            {
                try
                {
                    _jobs.wait();
                }
                catch (InterruptedException e)
                {
                    return null;
                }
            }
            // After stop the answer is null even if the wait ended with jobs queued.
            if (!_running)
            {
                return null;
            }
            // Jobs leave in the order they were added.
            return _jobs.remove(0);
        }
    }

    public int getRertyQueueLength()
    {
        synchronized (_jobs)
        {
            return _retry.size();
        }
    }

    /**
     * Runs one job taken from the queue.
     */
    void run(GJob job)
    {
        // An aborted job skips onProcess but is still finished, with onAbort instead of
        // onComplete.
        if (!job.isAborted())
        {
            job.onProcess();
        }
        Runnable finish = new JobFinishTask(this, job);
        // Jobs that ask for the handler finish on its thread; without a handler they finish on the
        // worker.
        if (job.useHandler() && (null != _handler))
        {
            _handler.post(finish);
        }
        else
        {
            finish.run();
        }
    }

    private final GHandler _handler;
    private final Vector<GJob> _jobs = new Vector<GJob>();
    private final Vector<GJob> _retry = new Vector<GJob>();
    private volatile boolean _running;
    private volatile boolean _exiting;
}
