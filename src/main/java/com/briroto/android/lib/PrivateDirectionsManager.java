/*
 * Adds start, stop and active-state calls, bound to a Briroto instance, to the public directions
 * manager.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GDirectionsManager;

interface PrivateDirectionsManager extends GDirectionsManager
{
    public void start( GBrirotoPrivate primary );
    public void stop();
    public void setActive( boolean active );
}
