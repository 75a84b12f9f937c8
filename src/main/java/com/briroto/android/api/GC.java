package com.briroto.android.api;

public class GC
{
}
