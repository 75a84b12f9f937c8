package com.briroto.android.hal;

public class Reflection$_Service
{
}
