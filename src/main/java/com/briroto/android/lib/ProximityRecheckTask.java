package com.briroto.android.lib;

import com.briroto.android.hal.Concurrent;

/**
 * Runs one region check, then asks the monitor to post it again; it stops once the monitor has
 * cancelled.
 */
class ProximityRecheckTask implements Runnable
{
    public ProximityRecheckTask(ProximityMonitor monitor)
    {
        _monitor = monitor;
    }

    @Override
    public void run()
    {
        // Check regions with the current time and reschedule if enabled.
        _monitor.checkEntered(Concurrent.getTime());
        _monitor.rescheduleRecheck();
    }

    private ProximityMonitor _monitor;
}
