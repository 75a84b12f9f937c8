package com.briroto.android.lib;

import com.briroto.android.hal.GContextHolder;

/**
 * Places of the user. The replacement server keeps no places, so nothing is stored; the
 * manager follows the library's life cycle.
 */
class PlacesManagerImpl implements GPlacesManager
{
    public void load(GContextHolder contextHolder, String prefix)
    {
        _contextHolder = contextHolder;
        _prefix = prefix;
    }

    public void start(GBrirotoPrivate briroto)
    {
        _briroto = briroto;
    }

    public void stop()
    {
        _briroto = null;
    }

    private GContextHolder _contextHolder;
    private String _prefix;
    private GBrirotoPrivate _briroto;
}
