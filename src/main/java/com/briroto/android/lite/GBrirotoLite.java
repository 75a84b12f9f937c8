package com.briroto.android.lite;

public interface GBrirotoLite
{
}
