package com.briroto.android.lib.json;

import com.briroto.android.core.CoreFactory;
import com.briroto.android.core.GPrimitive;

/**
 * Collects the strings of a "urls" value into an array primitive, then pops itself once that
 * value has ended.
 */
public class UrlsHandler extends JsonHandlerBasic
{
    public UrlsHandler(GJsonHandlerStack handlerStack, int depth)
    {
        _handlerStack = handlerStack;
        _depth = depth;
        _urls = CoreFactory.createPrimitive(GPrimitive.ARRAY);
    }

    public GPrimitive getUrls()
    {
        return _urls;
    }

    @Override
    public boolean primitive(int depth, GJsonPrimitive value)
    {
        if (GPrimitive.STRING == value.getType())
        {
            _urls.put(CoreFactory.createPrimitive(value.ownString(true)));
        }
        if (depth <= _depth)
        {
            // A single url given straight as the value.
            _handlerStack.popHandler();
        }
        return true;
    }

    @Override
    public boolean endArray(int depth)
    {
        return end(depth);
    }

    @Override
    public boolean endObject(int depth)
    {
        return end(depth);
    }

    private boolean end(int depth)
    {
        if (depth <= _depth + 1)
        {
            _handlerStack.popHandler();
        }
        return true;
    }

    private final GJsonHandlerStack _handlerStack;
    private final int _depth;
    private final GPrimitive _urls;
}
