/*
 * Links a group member to a user and a ticket, and holds the user id and invite code read from
 * server responses. The member keeps one reference on its user: the two-argument constructor and
 * setUser each add one, and setUser first releases the reference on the previous user, so each
 * change of user stays balanced.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GInvite;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.GUser;

class GroupMember implements GGroupMemberPrivate
{
    public GroupMember()
    {
    }

    public GroupMember(GUser user, GTicket ticket)
    {
        _user = user;
        _ticket = ticket;

        if (null != _user)
        {
            ((GUserPrivate)_user).addReference();
        }
    }
    
    @Override
    public GUser getUser()
    {
        return _user;
    }
    
    @Override
    public GTicket getTicket()
    {
        return _ticket;
    }
    
    @Override
    public GInvite getInvite()
    {
        // Always null; invite data is held only as the invite code string.
        return null;
    }
    
    @Override
    public void setUserId(String userId)
    {
        this._userId = userId;
    }

    @Override
    public String getUserId()
    {
        return _userId;
    }

    @Override
    public void setInviteCode(String inviteCode)
    {
        this._inviteCode = inviteCode;
    }

    @Override
    public String getInviteCode()
    {
        return _inviteCode;
    }
    
    // GGroupMemberPrivate
    @Override
    public void setUser(GUser user)
    {
        // remove our reference
        if (null != _user)
        {
            ((GUserPrivate)_user).removeReference();
        }

        this._user = user;

        // add our reference
        if (null != _user)
        {
            ((GUserPrivate)_user).addReference();
        }
    }

    @Override
    public void setTicket(GTicket ticket, long eventCursor)
    {
        // When a ticket is replaced, the old one loses its listeners and is removed from its user,
        // except when that user is the session's own.
        if ((null != _ticket) && (null != _user))
        {
            GUserPrivate user = (GUserPrivate)_user;
            if (!user.isSelf())
            {
                CommonSink.removeAllListeners(_ticket);
                user.removeTicket((GTicketPrivate) _ticket);
            }
        }
        // If both old and new tickets exist, the new ticket's track merges the old one, given
        // eventCursor, before the swap.
        if ((null != ticket) && (null != _ticket))
        {
            ((GTrackPrivate)ticket.getTrack()).merge((GTrackPrivate)_ticket.getTrack(), eventCursor);
        }

        _ticket = ticket;
    }

    protected GUser _user;
    protected GTicket _ticket;
    protected String _inviteCode;
    protected String _userId;
}
