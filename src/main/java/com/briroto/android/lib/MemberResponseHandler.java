/*
 * Parses a single-member JSON reply: the top-level result, then invite, time, error and
 * error_detail at depth 2, popping itself off the handler stack when the depth-1 object closes.
 * Only the invite code is written into member, a GroupMember created in the constructor;
 * UpdateMemberRequest then merges that object into the group's existing member.
 */
package com.briroto.android.lib;

import com.briroto.android.lib.json.GJsonPrimitive;

class MemberResponseHandler extends ResponseHandlerBase
{
    public MemberResponseHandler()
    {
        member = new GroupMember();
    }
    
    @Override
    public boolean endObject(int depth)
    {
        switch (depth)
        {
        case 1:
            handlerStack.popHandler();
            break;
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
                if (pairName.equals("invite"))
                {
                    String inviteCode = value.ownString(true);
                    // Stored as received, without the TicketCode cleanup that GroupResponseHandler
                    // applies.
                    member.setInviteCode(inviteCode);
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
        }
        return true;
    }
    
    public GGroupMemberPrivate member;
}
