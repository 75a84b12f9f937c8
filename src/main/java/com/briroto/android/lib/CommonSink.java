/*
 * Listeners sit in a vector guarded by its own lock. Adding, removing and taking a snapshot all
 * synchronize on that vector, but eventsOccurred calls listeners from the snapshot outside the
 * lock. A listener added during a dispatch is therefore first told of the next event. Contexts map
 * long keys to objects in a separate Hashtable, and deriveContext copies them into another sink.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GEventSink;
import com.briroto.android.core.GArray;
import com.briroto.android.hal.GVector;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Listener list and context table behind every event sink of the library. Events go to a copy
 * of the list, so a listener may remove itself while being told.
 */
public class CommonSink implements GEventSink
{
    public CommonSink(String name)
    {
        _name = name;
    }

    /**
     * Drops every listener of the given sink, which must be built on a CommonSink.
     */
    public static void removeAllListeners(GEventSink sink)
    {
        if (null != sink)
        {
            GArray<GEventListener> listeners = sink.getListeners();
            // Walks a snapshot from its end, removing each listener through the sink's own
            // removeListener rather than clearing the list directly.
            for (int i = listeners.length() - 1; i >= 0; --i)
            {
                sink.removeListener(listeners.at(i));
            }
        }
    }

    public boolean removeAllListeners()
    {
        synchronized (_listeners)
        {
            // The return value tells the caller whether anything was removed.
            boolean had = !_listeners.isEmpty();
            _listeners.removeAllElements();
            return had;
        }
    }

    public boolean addListener(GEventListener listener)
    {
        synchronized (_listeners)
        {
            // Null and duplicate listeners are refused, so each listener hears an event only once.
            // Returning false lets the caller tell that nothing was added.
            if ((null == listener) || _listeners.contains(listener))
            {
                return false;
            }
            _listeners.addElement(listener);
            return true;
        }
    }

    public boolean removeListener(GEventListener listener)
    {
        synchronized (_listeners)
        {
            return _listeners.removeElement(listener);
        }
    }

    public GArray<GEventListener> getListeners()
    {
        synchronized (_listeners)
        {
            return _listeners.clone();
        }
    }

    public void eventsOccurred(GBriroto briroto, int listener, int events, Object param)
    {
        eventsOccurred(this, briroto, listener, events, param);
    }

    /**
     * source is the object the sink belongs to; it only names the sender in the log.
     */
    public void eventsOccurred(Object source, GBriroto briroto, int listener, int events, Object param)
    {
        GArray<GEventListener> listeners = getListeners();
        // The log line names the sink and shows how many listeners the event reaches.
        Debug.log(1, "[" + _name + "] events " + listener + ":" + events + " to " + listeners.length());
        for (int i = 0; i < listeners.length(); ++i)
        {
            // A listener that throws stops delivery to all listeners after it in the snapshot.
            listeners.at(i).eventsOccurred(briroto, listener, events, param);
        }
    }

    public boolean hasContext(long key)
    {
        // Hashtable methods are synchronized themselves, so the context table needs no lock of its
        // own.
        return _contexts.containsKey(key);
    }

    public void associateContext(long key, Object context)
    {
        // Hashtable does not accept null values, so a null context removes the key instead of
        // being stored.
        if (null == context)
        {
            _contexts.remove(key);
        }
        else
        {
            _contexts.put(key, context);
        }
    }

    public Object getContext(long key)
    {
        return _contexts.get(key);
    }

    public void clearContext(long key)
    {
        _contexts.remove(key);
    }

    public Enumeration<Long> getContextKeys()
    {
        return _contexts.keys();
    }

    public void deriveContext(GEventSink sink)
    {
        Enumeration<Long> keys = _contexts.keys();
        while (keys.hasMoreElements())
        {
            Long key = keys.nextElement();
            // Each context is handed over through the target's associateContext, so the target
            // decides how to store it.
            sink.associateContext(key, _contexts.get(key));
        }
    }

    private final String _name;
    private final GVector<GEventListener> _listeners = new GVector<GEventListener>();
    private final Hashtable<Long, Object> _contexts = new Hashtable<Long, Object>();
}
