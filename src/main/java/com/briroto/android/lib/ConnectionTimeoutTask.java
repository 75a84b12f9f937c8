/*
 * Delayed task that closes an HTTP connection when it runs, unless abort was called first.
 * HttpDrawableLoader posts it before establishing a connection, then aborts and cancels it once
 * establish returns.
 */
package com.briroto.android.lib;

import com.briroto.android.hal.GHttpConnection;

class ConnectionTimeoutTask implements Runnable
{
    public ConnectionTimeoutTask(HttpDrawableLoader owner, GHttpConnection connection)
    {
        this.owner = owner;
        _connection = connection;
        _aborted = false;
    }

    public void abort()
    {
        _aborted = true;
    }

    @Override
    public void run()
    {
        // The flag keeps a task that is still delivered after abort from closing the connection.
        if (!_aborted)
        {
            _connection.close();
        }
    }

    private boolean _aborted;
    private GHttpConnection _connection;
    final HttpDrawableLoader owner;
}
