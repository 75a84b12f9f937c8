/*
 * Captures one event's sink, Briroto instance, type, code and source so that the event can be
 * delivered later, on whichever thread runs the task.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GEventSink;
import com.briroto.android.api.GBriroto;

/*package*/ class EventDispatchTask implements Runnable
{
    public EventDispatchTask(GEventSink sink, GBriroto briroto, int type, int code, Object source)
    {
        _sink = sink;
        _briroto = briroto;
        _type = type;
        _code = code;
        _source = source;
    }

    @Override
    public void run()
    {
        // Replays the stored arguments unchanged, so each run delivers the event again.
        _sink.eventsOccurred(_briroto, _type, _code, _source);
    }

    //
    // Implementation variables
    //

    private GEventSink _sink;
    private GBriroto _briroto;
    private int _type;
    private int _code;
    private Object _source;

}
