package com.briroto.android.core;

public interface GArray<T>
{
}
