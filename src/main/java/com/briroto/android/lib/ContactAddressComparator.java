/*
 * A null address sorts before any non-null one, and two nulls compare equal. Other addresses use
 * String.compareTo, which is case-sensitive.
 */
package com.briroto.android.lib;

import java.util.Comparator;

/**
 * Orders a person's contacts by their normalized address.
 */
class ContactAddressComparator implements Comparator<GContact>
{
    public int compare(GContact first, GContact second)
    {
        String a = first.getNormalizedAddress();
        String b = second.getNormalizedAddress();
        if (null == a)
        {
            return (null == b) ? 0 : -1;
        }
        return (null == b) ? 1 : a.compareTo(b);
    }
}
