package com.briroto.android.lib;

import android.os.SystemClock;

/**
 * Server time: the offset from the last server timestamp is kept against the monotonic clock,
 * so changes of the device clock do not move it.
 */
class CorrectedTimeImpl implements GCorrectedTime
{
    public synchronized long getTime()
    {
        if (0 == _serverBase)
        {
            return System.currentTimeMillis();
        }
        return _serverBase + (SystemClock.elapsedRealtime() - _elapsedBase);
    }

    public synchronized void setServerTime(long serverTime)
    {
        if (serverTime > 0)
        {
            _serverBase = serverTime;
            _elapsedBase = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Called when the library goes active or inactive; the time is logged to follow drift.
     */
    public void stateChanged()
    {
        Debug.log(1, "[CorrectedTime] time: " + getTime() + " local: " + System.currentTimeMillis());
    }

    /**
     * clear forgets the time, so a request that fails leads to a full refresh next time.
     */
    public synchronized long getInvitesLastRefresh(boolean clear)
    {
        long time = _invitesLastRefresh;
        if (clear)
        {
            _invitesLastRefresh = 0;
        }
        return time;
    }

    public synchronized void setInvitesLastRefresh(long time)
    {
        _invitesLastRefresh = time;
    }

    private long _serverBase;
    private long _elapsedBase;
    private long _invitesLastRefresh;
}
