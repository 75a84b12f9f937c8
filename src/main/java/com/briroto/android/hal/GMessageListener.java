package com.briroto.android.hal;

public interface GMessageListener
{
}
