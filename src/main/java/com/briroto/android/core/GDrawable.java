package com.briroto.android.core;

/**
 * Platform image; GDrawablePrivate gives the library access to its bytes.
 */
public interface GDrawable extends GCommon
{

}
