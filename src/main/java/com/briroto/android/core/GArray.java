package com.briroto.android.core;

import java.util.Enumeration;

/**
 * Read-only indexed list; GVector is the growable one.
 */
public interface GArray<T> extends Iterable<T>, GCommon
{
    public int length();
    public T at(int index);
    public Enumeration<T> elements();
    public GArray<T> clone();
}
