package com.briroto.android.api;

import com.briroto.android.core.GDrawable;

/**
 * An image by url (an avatar or an invite snapshot) that loads in the background and raises LISTENER_IMAGE events.
 */
public interface GImage extends GEventSink
{
    public String getUrl();
    public int getState();
    public GDrawable getDrawable();
    public boolean load();
    public boolean unload();
}
