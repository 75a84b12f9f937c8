/*
 * Callback that receives event flags and up to two objects from a GBrirotoLite.
 */
package com.briroto.android.lite;

import com.briroto.android.core.GCommon;

public interface GListenerLite extends GCommon
{
    public void eventsOccurred(GBrirotoLite briroto, int flags, Object object0, Object object1);
}
