/*
 * Holds a listener and a primitive captured at construction and, when run, passes that primitive
 * to the listener's accountImported callback.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GPrimitive;

class AccountImportRunnable implements Runnable
{
    public AccountImportRunnable(GAccountImportListener listener, GPrimitive object)
    {
        _listener = listener;
        _object = object;
    }

    @Override
    public void run()
    {
        _listener.accountImported(_object);
    }

    private GAccountImportListener _listener;
    private GPrimitive _object;
}
