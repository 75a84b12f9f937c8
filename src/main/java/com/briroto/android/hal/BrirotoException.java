package com.briroto.android.hal;

/**
 * Failure of a platform call.
 */
public class BrirotoException extends RuntimeException
{
}
