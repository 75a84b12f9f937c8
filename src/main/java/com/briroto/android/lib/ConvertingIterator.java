/*
 * Iterator adapter returned by ConvertingArray.iterator. It forwards hasNext to the source
 * iterator and converts each element as next returns it.
 */
package com.briroto.android.lib;

import java.util.Iterator;

class ConvertingIterator<FROM, TO> implements Iterator<TO>
{
    
    public ConvertingIterator(ConvertingArray<FROM, TO> owner, Iterator<FROM> iterator, Converter<FROM, TO> converter)
    {
        this.owner = owner;
        this.iterator = iterator;
        this.converter = converter;
    }

    public boolean hasNext()
    {
        return iterator.hasNext();
    }

    @SuppressWarnings("unchecked")
    public TO next()
    {
        // One conversion happens per call; when the source is exhausted, the source iterator's own
        // next decides what happens.
        return converter.convert(iterator.next());
    }

    /**
     * Not supported
     */
    public void remove()
    {
    }

    private Converter<FROM, TO> converter;
    private Iterator<FROM> iterator;

    final ConvertingArray<FROM, TO> owner;
}
