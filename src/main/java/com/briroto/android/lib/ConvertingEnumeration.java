/*
 * Enumeration adapter that walks a ConvertingArray's source enumeration and converts each element
 * as it is returned; owner keeps the array that created it.
 */
package com.briroto.android.lib;

import java.util.Enumeration;

class ConvertingEnumeration<FROM, TO> implements Enumeration<TO>
{
    public ConvertingEnumeration(ConvertingArray<FROM, TO> owner, Enumeration<FROM> en, Converter<FROM, TO> converter)
    {
        this.owner = owner;
        this.en = en;
        this.converter = converter;
    }
    
    public boolean hasMoreElements()
    {
        return en.hasMoreElements();
    }

    @SuppressWarnings("unchecked")
    public TO nextElement()
    {
        // Conversion is lazy: hasMoreElements never calls the converter, only nextElement does.
        return converter.convert(en.nextElement());
    }

    private Converter<FROM, TO> converter;
    private Enumeration<FROM> en;

    final ConvertingArray<FROM, TO> owner;
}
