/*
 * Holds lite listeners in a lock-guarded list and sends each event to every listener as a separate
 * LiteDispatchTask posted to the handler. Dispatch works on a clone of the list, so listeners may
 * be added or removed while events are going out.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GArray;
import com.briroto.android.core.GHandler;
import com.briroto.android.hal.GVector;
import com.briroto.android.lite.GBrirotoLite;
import com.briroto.android.lite.GListenerLite;

/**
 * Listeners of the lite interface. Events are delivered on the library's handler.
 */
class ListenerSet
{
    public ListenerSet(GHandler handler)
    {
        _handler = handler;
    }

    public boolean addListener(GListenerLite listener)
    {
        synchronized (_listeners)
        {
            // Null and already registered listeners are refused with false.
            if ((null == listener) || _listeners.contains(listener))
            {
                return false;
            }
            _listeners.addElement(listener);
            return true;
        }
    }

    public boolean removeListener(GListenerLite listener)
    {
        synchronized (_listeners)
        {
            return _listeners.removeElement(listener);
        }
    }

    public GArray<GListenerLite> getListeners()
    {
        synchronized (_listeners)
        {
            return _listeners.clone();
        }
    }

    public void eventsOccurred(GBrirotoLite briroto, int flags, Object object0, Object object1)
    {
        // The snapshot fixes who gets this event; a listener removed after the posts still
        // receives the tasks already queued for it.
        GArray<GListenerLite> listeners = getListeners();
        for (int i = 0; i < listeners.length(); ++i)
        {
            _handler.post(new LiteDispatchTask(listeners.at(i), briroto, flags, object0, object1));
        }
    }

    private final GHandler _handler;
    private final GVector<GListenerLite> _listeners = new GVector<GListenerLite>();
}
