/*
 * Tracks battery level, charger and presence flags by registering for the battery-changed
 * broadcast. The sticky intent returned at start() seeds the values, and later broadcasts arrive
 * through BatteryReceiver into batteryChanged, which updates the fields and then notifies the
 * listener. Memory warnings come in through MemoryCallbacks into memoryLow. start() and stop()
 * pair both registrations, guarded by _receiver being non-null, and stop() also drops the wake
 * lock.
 */
package com.briroto.android.hal;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.PowerManager;

/**
 * Battery level and charger state from the sticky battery broadcast, plus a partial wake lock.
 */
class BatteryProviderImpl implements GBatteryProvider
{
    public BatteryProviderImpl(Context context)
    {
        _context = context;
        // Defaults until a broadcast is read: full and present, not plugged.
        _level = 100;
        _present = true;
    }

    public void setBatteryListener(GBatteryListener listener)
    {
        _listener = listener;
    }

    public void start()
    {
        if (null == _receiver)
        {
            _receiver = new BatteryReceiver(this);
            // registerReceiver returns the last sticky battery intent, or null if there is none,
            // so the fields are current without waiting for the next broadcast.
            Intent sticky = _context.registerReceiver(_receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (null != sticky)
            {
                read(sticky);
            }
            _memoryCallbacks = new MemoryCallbacks(this);
            _context.registerComponentCallbacks(_memoryCallbacks);
        }
    }

    public void stop()
    {
        // The guard makes a repeated stop(), or a stop() without start(), leave the registrations
        // alone.
        if (null != _receiver)
        {
            _context.unregisterReceiver(_receiver);
            _context.unregisterComponentCallbacks(_memoryCallbacks);
            _receiver = null;
            _memoryCallbacks = null;
        }
        releaseWakeLock();
    }

    public int getLevel()
    {
        return _level;
    }

    public boolean isPlugged()
    {
        return _plugged;
    }

    public boolean isPresent()
    {
        return _present;
    }

    public void acquireWakeLock()
    {
        if (null == _wakeLock)
        {
            PowerManager power = (PowerManager)_context.getSystemService(Context.POWER_SERVICE);
            if (null == power)
            {
                return;
            }
            _wakeLock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "briroto:location");
            // Not reference counted, so any number of acquire() calls are undone by a single
            // release().
            _wakeLock.setReferenceCounted(false);
        }
        _wakeLock.acquire();
    }

    public void releaseWakeLock()
    {
        // The isHeld check skips releasing a lock that was never acquired or was already released.
        if ((null != _wakeLock) && _wakeLock.isHeld())
        {
            _wakeLock.release();
        }
    }

    void batteryChanged(Intent intent)
    {
        read(intent);
        if (null != _listener)
        {
            _listener.updateStatus(_level, _plugged, _present);
        }
    }

    void memoryLow()
    {
        if (null != _listener)
        {
            _listener.memoryWarningReceived();
        }
    }

    private void read(Intent intent)
    {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Scales the level to a percentage, for example 150 on a scale of 200 gives 75; a missing
        // level (-1) or a zero scale keeps the previous value.
        if ((level >= 0) && (scale > 0))
        {
            _level = (level * 100) / scale;
        }
        // Any non-zero plug type counts as plugged.
        _plugged = 0 != intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        _present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, true);
    }

    private final Context _context;
    private GBatteryListener _listener;
    private BatteryReceiver _receiver;
    private MemoryCallbacks _memoryCallbacks;
    private PowerManager.WakeLock _wakeLock;
    private int _level;
    private boolean _plugged;
    private boolean _present;
}
