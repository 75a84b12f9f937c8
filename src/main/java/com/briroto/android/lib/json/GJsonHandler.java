package com.briroto.android.lib.json;

public interface GJsonHandler
{
}
