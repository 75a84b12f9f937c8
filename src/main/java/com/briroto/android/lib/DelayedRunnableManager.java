package com.briroto.android.lib;

import com.briroto.android.core.GHandler;
import com.briroto.android.hal.Concurrent;
import com.briroto.android.hal.GVector;
import com.briroto.android.hal.Helpers;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Holds delayed runnables so they can be paused and resumed. Each caller runnable is wrapped, and
 * an entry counts as pending only while its wrapper is a key in delayTimes.
 */
class DelayedRunnableManager implements GHandlerManager {

    private GHandler handler;                       // Our handler;
    private Hashtable<Runnable, Long> delayTimes;   // Times for all delayed runnables.
    private Hashtable<Runnable, Runnable> wrappers; // Wrappers for all delayed runnables.
    private boolean active = false;                 // Is this active or not?

    /**
     * Instantiates a new delayed runnable manager.
     *
     * @param handler The handler to perform these actions.
     */
    public DelayedRunnableManager(GHandler handler)
    {
        // Initialize.
        this.handler = handler;
        delayTimes = new Hashtable<Runnable, Long>();
        wrappers = new Hashtable<Runnable, Runnable>();
    }

    /**
     * Stops.
     */
    @Override
    public void stop()
    {
        Enumeration<Runnable> keys = delayTimes.keys();
        while (keys.hasMoreElements()) {
            Runnable key = keys.nextElement();
            handler.cancel(key);
        }
        // Stop cancels every post and forgets all entries, so a later setActive(true) has nothing
        // to repost.
        delayTimes.clear();
        wrappers.clear();
    }

    /**
     * Sets the active state.
     *
     * @param active True if active, false otherwise.
     */
    @Override
    public void setActive(boolean active)
    {
        // Set state.
        this.active = active;

        // Move all into proper state.
        if (this.active) {
            GVector<Runnable> tasks = new GVector<Runnable>(delayTimes.size());
            Enumeration<Runnable> keys = delayTimes.keys();
            while (keys.hasMoreElements()) {
                Runnable key = keys.nextElement();
                Long val = delayTimes.get(key);
                // Deadlines are absolute, so the remaining delay is recomputed here. Example:
                // posted at 1000 with 500 delay gives deadline 1500; reactivated at 1300, it is
                // reposted with 200.
                long delta = val - Concurrent.getTime();
                if (delta > 0) {
                    handler.postDelayed(key, delta);
                } else {
                    // Overdue tasks are collected first and run after the loop, because running
                    // one calls runWrapped, which removes it from delayTimes.
                    tasks.addElement(key);
                }
            }
            int size = tasks.size();
            for (int ii = 0; ii < size; ++ii) {
                Runnable key = tasks.elementAt(ii);
                key.run();
            }
        } else {
            // Deactivating cancels the handler posts but keeps delayTimes, so setActive(true) can
            // reschedule them.
            Enumeration<Runnable> keys = delayTimes.keys();
            while (keys.hasMoreElements()) {
                Runnable key = keys.nextElement();
                handler.cancel(key);
            }
        }
    }

    /**
     * Posts the specified runnable to run after a specified amount of time.
     *
     * @param runnable The runnable to run.
     * @param delayMillis The delay (in milliseconds) until the runnable will be run.
     */
    @Override
    public void postDelayed(Runnable runnable, long delayMillis)
    {
        DelayedRunnable wrapper = new DelayedRunnable(Helpers.wrapThis(this), runnable);
        // The deadline is stored even while inactive; such a runnable reaches the handler only on
        // setActive(true).
        delayTimes.put(wrapper, delayMillis + Concurrent.getTime());
        // Only the latest wrapper per runnable is tracked, so posting the same runnable twice
        // leaves cancel able to reach only the second one.
        wrappers.put(runnable, wrapper);
        if (active) {
            handler.postDelayed(wrapper, delayMillis);
        }
    }

    /**
     * Cancels any delayed runnables registered for this specified runnable.
     *
     * @param runnable The runnable to be cancelled.
     */
    @Override
    public void cancel(Runnable runnable)
    {
        Runnable wrapped = wrappers.get(runnable);
        if (null != wrapped) {
            delayTimes.remove(wrapped);
            wrappers.remove(runnable);
            handler.cancel(wrapped);
        }
    }

    /**
     * Runs the specified runnable.
     *
     * @param wrapper The runnable holding state.
     * @param runnable The runnable to run.
     */
    protected void runWrapped(Runnable wrapper, Runnable runnable)
    {
        // A wrapper missing from delayTimes was cancelled or stopped, so a late handler callback
        // for it does nothing.
        if (delayTimes.containsKey(wrapper)) {
            delayTimes.remove(wrapper);
            wrappers.remove(runnable);
            runnable.run();
        }
    }
}
