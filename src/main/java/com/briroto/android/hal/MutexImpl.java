/*
 * GMutex over a ReentrantLock, so the holding thread may block again but must unblock as many
 * times.
 */
package com.briroto.android.hal;

import java.util.concurrent.locks.ReentrantLock;

class MutexImpl implements GMutex
{
    public void block()
    {
        _lock.lock();
    }

    public void unblock()
    {
        _lock.unlock();
    }

    private final ReentrantLock _lock = new ReentrantLock();
}
