package com.briroto.android.lib.json;

import com.briroto.android.core.GCommon;

/**
 * Receives the events of a JSON parse in document order.
 */
public interface GJsonHandler extends GCommon
{
    // depth is the nesting level: the outermost object or array is 1, a pair and a value
    // inside a container have the container's level. Returning false stops the parse.
    public boolean startObject(int depth);
    public boolean endObject(int depth);
    public boolean startArray(int depth);
    public boolean endArray(int depth);
    public boolean startPair(int depth, String name);
    public boolean endPair(int depth);
    public boolean primitive(int depth, GJsonPrimitive value);
}
