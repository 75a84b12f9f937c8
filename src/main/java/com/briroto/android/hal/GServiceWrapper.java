package com.briroto.android.hal;

import com.briroto.android.core.GCommon;
import com.briroto.android.lib.GBrirotoPrivate;

/**
 * Keeps the background service running while the platform is started.
 */
public interface GServiceWrapper extends GCommon
{
    public void start(GBrirotoPrivate briroto);
    public void stop();
    public void setActive(boolean active);
}
