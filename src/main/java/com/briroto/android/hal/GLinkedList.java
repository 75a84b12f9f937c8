package com.briroto.android.hal;

public class GLinkedList<T>
{
}
