package com.briroto.android.hal;

import com.briroto.android.lib.GAccountImportListener;
import com.briroto.android.lib.GAccountProvider;

/**
 * Imports an account shared by another app on the device. No other app here shares one, so
 * create() refuses and the caller creates the account on the server.
 */
class AccountImporter implements GAccountProvider
{
    public void setAccountListener(GAccountImportListener listener)
    {
        _listener = listener;
    }

    public boolean create(String source)
    {
        return false;
    }

    public void cancel()
    {
        _listener = null;
    }

    private GAccountImportListener _listener;
}
