/*
 * Places store loaded from a context holder under a key prefix, and started and stopped with the
 * library.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GCommon;
import com.briroto.android.hal.GContextHolder;

public interface GPlacesManager extends GCommon
{
    public void load(GContextHolder contextHolder, String prefix);
    public void start(GBrirotoPrivate briroto);
    public void stop();
}
