package com.briroto.android.lib;

import com.briroto.android.hal.Helpers;

/**
 * What the handler actually runs; running it defers to the manager, which runs the task only if
 * this wrapper is still registered.
 */
class DelayedRunnable implements Runnable {

    private DelayedRunnableManager manager; // The associated runnable manager;
    private Runnable task;                  // The wrapped task.

    /**
     * Instantiates the delayed runnable state holder with an associated manager and runnable.
     *
     * @param manager The runnable manager that handles this runnable.
     * @param task The runnable to run.
     */
    public DelayedRunnable(DelayedRunnableManager manager, Runnable task)
    {
        // Initialize.
        this.manager = manager;
        this.task = task;
    }

    /**
     * The code to run after the specified delay.
     */
    @Override
    public void run()
    {
        // Passes itself so the manager can check this exact wrapper, not just the task.
        manager.runWrapped(Helpers.wrapThis(this), task);
    }
}
