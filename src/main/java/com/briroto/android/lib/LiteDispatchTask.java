/*
 * Carries one lite event's arguments to one listener and calls its eventsOccurred when the handler
 * runs the task.
 */
package com.briroto.android.lib;

import com.briroto.android.lite.GBrirotoLite;
import com.briroto.android.lite.GListenerLite;

/**
 * One lite event for one listener, run later on the handler.
 */
class LiteDispatchTask implements Runnable
{
    LiteDispatchTask(GListenerLite listener, GBrirotoLite briroto, int flags, Object object0, Object object1)
    {
        _listener = listener;
        _briroto = briroto;
        _flags = flags;
        _object0 = object0;
        _object1 = object1;
    }

    public void run()
    {
        _listener.eventsOccurred(_briroto, _flags, _object0, _object1);
    }

    private final GListenerLite _listener;
    private final GBrirotoLite _briroto;
    private final int _flags;
    private final Object _object0;
    private final Object _object1;
}
