package com.briroto.android.core;

/**
 * A GPrimitive tree kept in one file.
 */
public interface GStorageUnit extends GCommon
{
    public GPrimitive load();
    public boolean save(GPrimitive data);
}
