/*
 * Writable side of a group member: its user id, invite code, user and ticket. GroupImpl matches
 * members by getUserId and by getUser().getId(), and passes its events cursor as the second
 * argument of setTicket.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GGroupMember;
import com.briroto.android.api.GInvite;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.GUser;

public interface GGroupMemberPrivate extends GGroupMember
{
    public GInvite getInvite();
    public void setUserId(String userId);
    public String getUserId();
    public void setInviteCode(String inviteCode);
    public String getInviteCode();
    public void setUser(GUser user);
    public void setTicket(GTicket ticket, long eventCursor);
}
