package com.briroto.android.api;

public interface GEventListener
{
}
