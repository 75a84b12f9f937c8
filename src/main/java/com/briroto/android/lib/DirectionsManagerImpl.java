package com.briroto.android.lib;

/**
 * Directions are not offered by the replacement server; the manager only follows the library's
 * life cycle.
 */
class DirectionsManagerImpl implements PrivateDirectionsManager
{
    public void start(GBrirotoPrivate primary)
    {
        _briroto = primary;
    }

    public void stop()
    {
        _briroto = null;
    }

    public void setActive(boolean active)
    {
        _active = active;
    }

    private GBrirotoPrivate _briroto;
    private boolean _active;
}
