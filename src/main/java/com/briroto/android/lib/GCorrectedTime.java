/*
 * Besides the corrected time, it keeps the time of the last invites refresh, which a flag on the
 * getter can clear.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GCommon;

/**
 * Clock corrected by the server's time.
 */
public interface GCorrectedTime extends GCommon
{
    public long getTime();
    public void setServerTime(long serverTime);
    public void stateChanged();
    public long getInvitesLastRefresh(boolean clear);
    public void setInvitesLastRefresh(long time);
}
