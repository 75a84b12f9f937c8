package com.briroto.android.hal;

public class GVector<T>
{
}
