/*
 * Collects one group from a streamed JSON response through depth-based callbacks: the top-level
 * result, group fields at depth 2, and member objects at depth 4. Each member with a non-empty
 * user id is kept in members. When the object at the configured end depth closes, the handler pops
 * itself off the handler stack. Requests then read members, _name, eventCursor and isPublic from
 * its public fields.
 */
package com.briroto.android.lib;

import com.briroto.android.hal.GVector;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.json.GJsonPrimitive;

class GroupResponseHandler extends ResponseHandlerBase
{
    public GroupResponseHandler()
    {
        // default end depth is for a single group object
        _endDepth = 1;
        _member = null;
        members = new GVector<GGroupMemberPrivate>();
        eventCursor = 0;
        isPublic = false;
    }
    
    /**
     * Lets a caller choose the closing depth that ends the group object instead of the default 1.
     */
    public GroupResponseHandler(int endDepth)
    {
        // custom end depth for the group object
        _endDepth = endDepth;
        _member = null;
        members =new GVector<GGroupMemberPrivate>();
        eventCursor = 0;
        isPublic = false;
    }
    
    @Override
    public boolean startObject(int depth)
    {
        // Each object opening at depth 4 gets a fresh GroupMember, which the depth-4 primitives
        // below fill in.
        if (4 == depth)
        {
            // starting a members record
            _member = new GroupMember();
        }
        
        return true;
    }
    
    @Override
    public boolean endObject(int depth)
    {
        // The end-depth check runs first; otherwise a closing member object is kept only if its
        // user id is non-empty, e.g. a member with just an invite field is dropped.
        if (depth == _endDepth)
        {
            // ending the 'group' object
            handlerStack.popHandler();
        }
        else if (4 == depth)
        {
            // ending the 'member' object
            if (!Helpers.isEmpty(_member.getUserId()))
            {
                members.addElement(_member);
            }
        }

        return true;
    }
    
    @Override
    public boolean primitive(int depth, GJsonPrimitive value)
    {
        switch (depth)
        {
            case 1:
            {
                if (pairName.equals("result"))
                {
                    result = value.ownString(true);
                }
                break;
            }

            case 2:
            {
                if (pairName.equals("events"))
                {
                    // Stored as the server's value; ViewGroupRequest sets the next cursor to this
                    // plus one.
                    eventCursor = value.getLong();
                }
                else if (pairName.equals("public"))
                {
                    isPublic = value.getBool();
                }
                else if (pairName.equals("name"))
                {
                    // only take string values
                    if (4 == value.getType())
                    {
                        // Values of any other type are ignored, so _name stays null and callers
                        // see no rename.
                        _name = value.ownString(false);
                    }
                }
                else if (pairName.equals("time"))
                {
                    _time = value.getLong();
                }
                else if (pairName.equals("error"))
                {
                    errorCode = value.ownString(true);
                }
                else if (pairName.equals("error_detail"))
                {
                    errorDetail = value.ownString(true);
                }
                break;
            }

            case 4:
            {
                if (pairName.equals("id"))
                {
                    _member.setUserId(value.ownString(true));
                }
                else if (pairName.equals("invite"))
                {
                    String inviteCode = value.ownString(true);
                    // Invite codes pass through TicketCode.cleanupInviteCode before they are
                    // stored.
                    _member.setInviteCode(TicketCode.cleanupInviteCode(inviteCode));
                }
                break;
            }
        }
        
        return true;
    }
    
    public GVector<GGroupMemberPrivate> members;
    public String _name;
    public long eventCursor;
    public boolean isPublic;
    private int _endDepth;
    private GGroupMemberPrivate _member;
}
