package com.briroto.android.lib.json;

public class UrlsHandler
{
}
