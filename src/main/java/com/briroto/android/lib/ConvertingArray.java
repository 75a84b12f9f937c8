/*
 * Read-only view that presents a GArray of one element type as another by applying a Converter on
 * every access. Nothing is cached, so each at call, enumeration step or iteration step converts
 * again and reflects the current source contents.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GArray;
import com.briroto.android.hal.GVector;

import java.util.Enumeration;
import java.util.Iterator;

class ConvertingArray<FROM, TO> implements GArray<TO>
{
    public ConvertingArray(GArray<FROM> source, Converter<FROM, TO> converter)
    {
        this.source = source;
        this.converter = converter;
    }
    
    public int length()
    {
        return source.length();
    }

    public TO at(int index)
    {
        // The converter is invoked on every call, so reading the same index twice converts it
        // twice.
        return converter.convert(source.at(index));
    }

    public Enumeration<TO> elements()
    {
        return new ConvertingEnumeration<FROM, TO>(this, source.elements(), converter);
    }

    /**
     * Unlike the rest of the view, this converts each element once into a new GVector that no
     * longer follows the source; a source of 3 elements yields a vector of 3 converted values.
     */
    public GArray<TO> clone()
    {
        int length = source.length();
        GVector<TO> clonedVector = new GVector<TO>(length);
        for (int i = 0; i < length; i++)
        {
            FROM element = source.at(i);
            clonedVector.addElement(converter.convert(element));
        }

        return clonedVector;
    }

    public Iterator<TO> iterator()
    {
        return new ConvertingIterator<FROM, TO>(this, source.iterator(), converter);
    }

    private Converter<FROM, TO> converter;
    private GArray<FROM> source;
}
