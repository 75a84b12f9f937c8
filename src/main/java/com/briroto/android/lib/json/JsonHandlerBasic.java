/*
 * Implements every GJsonHandler event as a no-op returning true, so a subclass that overrides a
 * few events never stops the parse on the rest. JsonParser also sends events here when its own
 * stack is empty.
 */
package com.briroto.android.lib.json;

/**
 * Handler that accepts every event and does nothing; handlers override what they need.
 */
public class JsonHandlerBasic implements GJsonHandler
{
    public boolean startObject(int depth)
    {
        return true;
    }

    public boolean endObject(int depth)
    {
        return true;
    }

    public boolean startArray(int depth)
    {
        return true;
    }

    public boolean endArray(int depth)
    {
        return true;
    }

    public boolean startPair(int depth, String name)
    {
        return true;
    }

    public boolean endPair(int depth)
    {
        return true;
    }

    public boolean primitive(int depth, GJsonPrimitive value)
    {
        return true;
    }
}
