package com.briroto.android.lib;

import com.briroto.android.core.GCommon;

/**
 * Watches incoming text messages for invite codes.
 */
public interface GMessageCenter extends GCommon
{
    public void start(GBrirotoPrivate briroto);
    public void stop();
}
