/*
 * Pairs a user with a message data row; both are stored as passed, without null checks, and are
 * only returned by the getters.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GDataRow;
import com.briroto.android.api.GUser;

class UserMessageImpl implements GUserMessage
{
    public UserMessageImpl(
            GUser user,
            GDataRow message)
    {
        _user = user;
        _message = message;
    }

    public GUser getUser()
    {
        return _user;
    }

    public GDataRow getMessage()
    {
        return _message;
    }

    private GUser _user;
    private GDataRow _message;
}
