package com.briroto.android.hal;

import android.os.Handler;
import android.os.Looper;

import com.briroto.android.core.GHandler;

/**
 * GHandler over an Android Handler on the creating thread's looper (the main looper when the
 * thread has none).
 */
class HandlerImpl implements GHandler
{
    public HandlerImpl()
    {
        Looper looper = Looper.myLooper();
        _handler = new Handler((null != looper) ? looper : Looper.getMainLooper());
    }

    public void post(Runnable runnable)
    {
        _handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis)
    {
        _handler.postDelayed(runnable, delayMillis);
    }

    public void cancel(Runnable runnable)
    {
        _handler.removeCallbacks(runnable);
    }

    private final Handler _handler;
}
