package com.briroto.android.lib;

/**
 * Used when there is neither a stored profile nor a shared account: it has nothing to offer, so
 * the account is created on the server.
 */
class DefaultAccountProvider implements GAccountProvider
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
