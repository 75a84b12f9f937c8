/*
 * Scale and compression settings are set first, then compress or decompress convert the held
 * buffer; getBuffer and getLength expose it, and setBuffer or clearBuffer replace it, with a flag
 * telling whether the bytes are compressed.
 */
package com.briroto.android.hal;

import com.briroto.android.core.GDrawable;

/**
 * Library access to a drawable's encoded bytes.
 */
public interface GDrawablePrivate extends GDrawable
{
    public void setScale(boolean scale, int mode, int width, int height);
    public void setCompression(int format, int quality);
    public boolean compress();
    public boolean decompress(boolean dropBuffer);
    public byte[] getBuffer();
    public int getLength();
    public void setBuffer(byte[] buffer, int length, boolean compressed);
    public void clearBuffer();
}
