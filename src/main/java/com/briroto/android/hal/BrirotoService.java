package com.briroto.android.hal;

public class BrirotoService extends android.app.Service
{
}
