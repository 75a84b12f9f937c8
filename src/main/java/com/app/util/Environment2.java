/*
 * Wraps a Handler so jobs run on that handler's thread, either posted now, posted after a delay,
 * or run at once when the caller is already on it. One lazily created instance bound to the main
 * looper is shared through getScheduler and its three aliases.
 */
package com.app.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A {@link Scheduler} on the thread of a Handler. The shared one runs on the main thread.
 */
public final class Environment2 implements Scheduler {
    private static Environment2 mainScheduler;

    private final Handler handler;

    public Environment2(Handler handler) {
        this.handler = handler;
    }

    /**
     * Synchronized so that threads racing on the first call still end up with one shared instance.
     */
    public static synchronized Environment2 getScheduler() {
        if (mainScheduler == null) {
            mainScheduler = new Environment2(new Handler(Looper.getMainLooper()));
        }
        return mainScheduler;
    }

    public static Environment2 getInstance() {
        return getScheduler();
    }

    public static Environment2 getDefault() {
        return getScheduler();
    }

    public static Environment2 getEnvironment() {
        return getScheduler();
    }

    @Override
    public final void post(Runnable job) {
        handler.post(job);
    }

    @Override
    public final void postDelayed(Runnable job, long delayMillis) {
        handler.postDelayed(job, delayMillis);
    }

    @Override
    public final void cancel(Runnable job) {
        // Removes only pending posts of this exact Runnable; a job already running is not stopped.
        handler.removeCallbacks(job);
    }

    @Override
    public final void execute(Runnable job) {
        // On the handler's own thread the job runs inline, before this call returns; from any
        // other thread it is queued behind messages already waiting.
        if (Looper.myLooper() == handler.getLooper()) {
            job.run();
        } else {
            handler.post(job);
        }
    }

    @Override
    public final void schedule(Runnable job) {
        post(job);
    }
}
