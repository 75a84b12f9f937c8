/*
 * Declares the ticket's state queries (active, completed, mine, standalone, sibling, watching),
 * its start, expire and duration times, and access to its destination, track and invites. modify
 * changes duration, message and destination in one call. clone returns a GTicket, and
 * findInviteByCode searches the ticket's invites.
 */
package com.briroto.android.api;

import com.briroto.android.core.GArray;
import com.briroto.android.core.GCommon;

/**
 * One shared location session: its duration, message, destination, track and invites.
 */
public interface GTicket extends GEventSink
{
    public String getId();
    public String getCode();
    public int getState();
    public boolean isActive();
    public boolean isCompleted();
    public boolean isMine();
    public boolean isStandalone();
    public boolean isSibling();
    public boolean isWatching();
    public long getStartTime();
    public long getExpireTime();
    public int getDuration();
    public GPlace getDestination();
    public GTrack getTrack();
    public GArray<GInvite> getInvites();
    public boolean addInvite(GInvite invite);
    public boolean modify(int duration, String message, GPlace destination);
    public boolean expire();
    public boolean isEqual(GCommon other);
    public GTicket clone();
    public GInvite findInviteByCode(String code);
}
