package com.briroto.android.lib;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Counts how many callers track each item; an item leaves the set when its count drops to 0.
 */
class TrackingSet<T>
{
    /**
     * Returns the new count.
     */
    public synchronized int increment(T item)
    {
        Integer count = _counts.get(item);
        int next = (null == count) ? 1 : count.intValue() + 1;
        _counts.put(item, next);
        return next;
    }

    /**
     * Returns the new count, 0 once the item has left the set.
     */
    public synchronized int decrement(T item)
    {
        Integer count = _counts.get(item);
        if (null == count)
        {
            return 0;
        }
        int next = count.intValue() - 1;
        if (next <= 0)
        {
            _counts.remove(item);
            return 0;
        }
        _counts.put(item, next);
        return next;
    }

    public int add(T item)
    {
        return increment(item);
    }

    public int remove(T item)
    {
        return decrement(item);
    }

    public synchronized int count(T item)
    {
        Integer count = _counts.get(item);
        return (null == count) ? 0 : count.intValue();
    }

    public synchronized Enumeration<T> keys()
    {
        return new Hashtable<T, Integer>(_counts).keys();
    }

    public Enumeration<T> elements()
    {
        return keys();
    }

    public synchronized void clear()
    {
        _counts.clear();
    }

    private final Hashtable<T, Integer> _counts = new Hashtable<T, Integer>();
}
