package com.briroto.android.hal;

import com.briroto.android.core.GArray;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Vector;

/**
 * Growable list that the library passes around as a GArray.
 */
public class GVector<T> extends Vector<T> implements GArray<T>
{
    public GVector()
    {
        super();
    }

    public GVector(int capacity)
    {
        super(Math.max(capacity, 1));
    }

    public GVector(Collection<? extends T> items)
    {
        super(items);
    }

    public int length()
    {
        return size();
    }

    public T at(int index)
    {
        return elementAt(index);
    }

    /**
     * Removes the elements from index from up to, not including, index to.
     */
    @Override
    public synchronized void removeRange(int from, int to)
    {
        super.removeRange(from, to);
    }

    /**
     * Stable sort in place; written out so it does not depend on List.sort of newer platforms.
     */
    @Override
    @SuppressWarnings("unchecked")
    public synchronized void sort(Comparator<? super T> comparator)
    {
        Object[] items = toArray();
        Arrays.sort(items, (Comparator<Object>)comparator);
        for (int i = 0; i < items.length; i++)
        {
            set(i, (T)items[i]);
        }
    }

    /**
     * Shallow copy; the elements themselves are shared.
     */
    @Override
    public synchronized GVector<T> clone()
    {
        return new GVector<T>(this);
    }
}
