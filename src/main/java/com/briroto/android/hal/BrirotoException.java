package com.briroto.android.hal;

public class BrirotoException extends Exception
{
}
