package com.briroto.android.core;

/**
 * Common base of the library's interfaces and objects.
 */
public interface GCommon
{

}
