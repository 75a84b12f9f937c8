/*
 * Stores a server error's type code, error string and details exactly as given, and returns them
 * unchanged from the getters.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GServerError;

class ServerErrorImpl implements GServerError
{
    public ServerErrorImpl(int type, String error, String errorDetails)
    {
        _type = type;
        _error = error;
        _errorDetails = errorDetails;
    }

    @Override
    public int getType()
    {
        return _type;
    }

    @Override
    public String getError()
    {
        return _error;
    }

    @Override
    public String getErrorDetails()
    {
        return _errorDetails;
    }

    private int _type;
    private String _error;
    private String _errorDetails;
}
