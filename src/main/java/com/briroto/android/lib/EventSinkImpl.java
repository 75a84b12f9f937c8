package com.briroto.android.lib;

import com.briroto.android.hal.Helpers;

/**
 * A free-standing event sink, e.g. the one decodeInvite hands back.
 */
class EventSinkImpl extends CommonSink
{
    public EventSinkImpl()
    {
        super(Helpers.staticString("EventSink"));
    }

    public EventSinkImpl(String tracker)
    {
        super(tracker);
    }
}
