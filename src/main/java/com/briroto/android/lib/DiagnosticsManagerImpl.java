/*
 * Records diagnostic events in a bounded in-memory list and logs each one as JSON at level 2
 * (info). start sets the library reference, and logEvent does nothing until then. stop clears both
 * the reference and the list. Every overload ends in the four-argument form that takes a
 * GPrimitive.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GTicket;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.GVector;
import com.briroto.android.lib.json.JsonSerializer;

/**
 * Keeps the last diagnostic events (battery, network, memory, ticket) while started and writes
 * each to the log.
 */
class DiagnosticsManagerImpl implements GDiagnosticsManager
{
    public void start(GBrirotoPrivate briroto)
    {
        _briroto = briroto;
    }

    public void stop()
    {
        _briroto = null;
        // Stopping drops the recorded events, so a later start begins with an empty list.
        _events.removeAllElements();
    }

    public void logEvent(String name, GPrimitive details)
    {
        logEvent(null, name, details);
    }

    public void logEvent(String name, String key, String value)
    {
        logEvent(null, name, key, value);
    }

    public void logEvent(GTicket ticket, String name, String key, String value)
    {
        // A single key/value pair is wrapped in a one-entry object so that it is stored like any
        // other details object.
        GPrimitive details = new Primitive(GPrimitive.OBJECT);
        details.put(key, value);
        logEvent(ticket, name, details);
    }

    public void logEvent(GTicket ticket, String name, GPrimitive details)
    {
        // Events that arrive before start or after stop are dropped without being logged.
        if (null == _briroto)
        {
            return;
        }
        GPrimitive event = new Primitive(GPrimitive.OBJECT);
        event.put("name", name);
        event.put("time", _briroto.getTime());
        if (null != ticket && null != ticket.getId())
        {
            event.put("ticket", ticket.getId());
        }
        if (null != details)
        {
            event.put("details", details);
        }
        // Adding and trimming happen under one lock, so concurrent loggers do the size check and
        // the removal together. The oldest event goes first: for example, the 101st event evicts
        // the first.
        synchronized (_events)
        {
            _events.addElement(event);
            if (_events.size() > MAX_EVENTS)
            {
                _events.removeElementAt(0);
            }
        }
        Debug.log(2, "[Diagnostics] " + JsonSerializer.toString(event));
    }

    private static final int MAX_EVENTS = 100;
    private GBrirotoPrivate _briroto;
    private final GVector<GPrimitive> _events = new GVector<GPrimitive>();
}
