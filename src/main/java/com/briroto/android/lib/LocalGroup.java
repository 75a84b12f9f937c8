package com.briroto.android.lib;

import com.briroto.android.hal.Helpers;

/**
 * The group of this device's own contacts. It lives only here: it is never sent to the server
 * and never stored.
 */
class LocalGroup extends GroupImpl
{
    public LocalGroup()
    {
        super(false);
        setId(Helpers.staticString("local"));
        setName(Helpers.staticString("local"));
        setState(4);
    }
}
