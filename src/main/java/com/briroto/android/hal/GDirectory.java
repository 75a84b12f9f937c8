package com.briroto.android.hal;

import com.briroto.android.core.GArray;
import com.briroto.android.core.GCommon;

/**
 * A folder of files in the app's private storage.
 */
public interface GDirectory extends GCommon
{
    public GArray<String> getContents();
    public byte[] readBinary(String name);
    public boolean writeBinary(String name, byte[] data, int length);
    public boolean deleteFile(String name);
}
