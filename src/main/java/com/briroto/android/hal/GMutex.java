/*
 * Lock where block acquires and unblock releases; each block needs a matching unblock.
 */
package com.briroto.android.hal;

import com.briroto.android.core.GCommon;

public interface GMutex extends GCommon
{
    public void block();
    public void unblock();
}
