package com.briroto.android.core;

/**
 * Object that saves itself into a GPrimitive tree and restores itself from one.
 */
public interface GPersistable extends GCommon
{
    public void encode(GPrimitive primitive, int flags);
    public void decode(GPrimitive primitive);
}
