/*
 * A per-user event sink exposing identity, nickname, avatar image, location and tickets, with a
 * lookup of tickets by invite code. setNickname, setAvatar and modify change the profile, and
 * isUploadingAvatar reports an avatar upload in progress.
 */
package com.briroto.android.api;

import com.briroto.android.core.GArray;
import com.briroto.android.core.GDrawable;
import com.briroto.android.core.GLocation;

/**
 * A user whose location is seen, the self user included.
 */
public interface GUser extends GEventSink
{
    public String getId();
    public boolean isSelf();
    public String getNickname();
    public GImage getAvatar();
    public GLocation getLocation();
    public GTicket getActive();
    public GArray<GTicket> getTickets();
    public GTicket findTicketByInviteCode(String code);
    public boolean setNickname(String nickname);
    public boolean setAvatar(GDrawable drawable);
    public boolean modify(String nickname, GDrawable drawable);
    public boolean isUploadingAvatar();
    public boolean stopWatching();
    public GTicket getActiveStandalone();
    public void orderChanged();
}
