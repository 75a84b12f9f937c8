package com.briroto.android.lib.json;

import com.briroto.android.core.GCommon;

/**
 * Stack of handlers; only the top one receives parse events.
 */
public interface GJsonHandlerStack extends GCommon
{
    // The pushed handler gets the events that follow, at the depths of the handler below it.
    public void pushHandler(GJsonHandler handler);
    // The pushed handler gets the events that follow, with the current level counted as depth.
    public void pushHandler(GJsonHandler handler, int depth);
    public void popHandler();
}
