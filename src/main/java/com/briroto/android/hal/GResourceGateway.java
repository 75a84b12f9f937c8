package com.briroto.android.hal;

import com.briroto.android.core.GCommon;

/**
 * Maps the library's icon numbers to resource ids.
 */
public interface GResourceGateway extends GCommon
{
    public int getDrawable(int index);
}
