package com.briroto.android.lib.json;

public abstract class JsonHandlerBasic
{
}
