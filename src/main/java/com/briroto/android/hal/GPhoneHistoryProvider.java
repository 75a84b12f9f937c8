/*
 * Source of recent calls as invites; setLookback sets, in milliseconds, how far back getCallLog
 * reaches.
 */
package com.briroto.android.hal;

import com.briroto.android.api.GInvite;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GCommon;

public interface GPhoneHistoryProvider extends GCommon
{
    public void setLookback(long lookbackMs);
    public GArray<GInvite> getCallLog();
}
