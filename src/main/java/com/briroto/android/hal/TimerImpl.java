/*
 * Schedules only one run at a time, and reschedules after each run finishes. Runs are therefore
 * spaced by the period plus the task's own run time.
 */
package com.briroto.android.hal;

import com.briroto.android.core.GHandler;

/**
 * Runs the task on the handler every period until stopped.
 */
class TimerImpl implements GTimer, Runnable
{
    public TimerImpl(Runnable task, long period, GHandler handler)
    {
        _task = task;
        _period = period;
        _handler = handler;
    }

    public void start()
    {
        // Because of this cancel, calling start twice leaves a single pending run whose delay
        // starts again.
        _handler.cancel(this);
        _running = true;
        _handler.postDelayed(this, _period);
    }

    public void stop()
    {
        _running = false;
        _handler.cancel(this);
    }

    public void run()
    {
        // A run that still arrives after stop finds the flag cleared and does nothing.
        if (_running)
        {
            _task.run();
            // The task may have stopped the timer.
            if (_running)
            {
                _handler.postDelayed(this, _period);
            }
        }
    }

    private final Runnable _task;
    private final long _period;
    private final GHandler _handler;
    private boolean _running;
}
