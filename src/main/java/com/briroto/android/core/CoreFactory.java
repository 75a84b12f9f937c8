package com.briroto.android.core;

public class CoreFactory
{
}
