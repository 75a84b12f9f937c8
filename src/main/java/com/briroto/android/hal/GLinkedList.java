package com.briroto.android.hal;

import java.util.LinkedList;

/**
 * Linked list the library keeps location runs in.
 */
public class GLinkedList<T> extends LinkedList<T>
{
    public GLinkedList()
    {
        super();
    }
}
