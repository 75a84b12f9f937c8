/*
 * create posts an AccountImportRunnable built from the listener and the profile to the handler,
 * and keeps it so that cancel can pull it before it runs.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GHandler;
import com.briroto.android.core.GPrimitive;

/**
 * Takes the account from the profile the app handed to the library; the import is reported on
 * the handler.
 */
class AccountProfileProvider implements GAccountProvider
{
    public AccountProfileProvider(GHandler handler, GPrimitive profile)
    {
        _handler = handler;
        _profile = profile;
    }

    public void setAccountListener(GAccountImportListener listener)
    {
        _listener = listener;
    }

    public boolean create(String source)
    {
        // setAccountListener must be called before create, and the constructor must get a non-null
        // profile; otherwise nothing is posted and create returns false.
        if ((null == _listener) || (null == _profile))
        {
            return false;
        }
        // A second create replaces the kept task, so cancel can then only remove the latest one.
        _task = new AccountImportRunnable(_listener, _profile);
        _handler.post(_task);
        return true;
    }

    public void cancel()
    {
        if (null != _task)
        {
            _handler.cancel(_task);
            _task = null;
        }
    }

    private final GHandler _handler;
    private final GPrimitive _profile;
    private GAccountImportListener _listener;
    private Runnable _task;
}
