/*
 * A cache of GCommon objects keyed by string handle, with a low-memory hook.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GCommon;

public interface GMemoryCache extends GCommon
{
    public void cache(String handle, GCommon common);
    public GCommon extract(String handle);
    public void onLowMemory();
}
