package com.briroto.android.lib;

import com.briroto.android.lib.json.GJsonHandler;

/**
 * Reads result and meta of an answer and hands the object at childDepth (the "response" object
 * at 2, or an object inside it at 3) to the ticket parser the endpoint supplies.
 */
class TicketViewResponse extends StatusResponseHandler
{
    public TicketViewResponse(TicketViewEndpoint endpoint, int childDepth)
    {
        _endpoint = endpoint;
        _childDepth = childDepth;
    }

    @Override
    public boolean startObject(int depth)
    {
        if ((depth == _childDepth) && (null == child))
        {
            child = _endpoint.createParser(handlerStack, depth);
            handlerStack.pushHandler(child);
        }
        return true;
    }

    public GJsonHandler child;
    private final TicketViewEndpoint _endpoint;
    private final int _childDepth;
}
