package com.briroto.android.hal;

public class Concurrent
{
}
