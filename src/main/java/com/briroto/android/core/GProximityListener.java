package com.briroto.android.core;

public interface GProximityListener
{
}
