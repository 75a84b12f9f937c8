/*
 * Fetches a group from groups/<id>, URL-encoding the id, and loads the reply into the local group.
 * A result other than ok sets state 1, removes the group from the manager and then fires event 10
 * with info 1 on the group. applyGroupResponse is public and static and takes any filled
 * GroupResponseHandler.
 */
package com.briroto.android.lib;

import com.briroto.android.hal.Helpers;

class ViewGroupRequest extends ApiRequest
{
    public ViewGroupRequest(GBrirotoPrivate briroto, GGroupPrivate group)
    {
        super();
        _briroto = briroto;
        _group = group;
        _groupId = _group.getId();
        _response = new GroupResponseHandler();
        responseHandler = _response;
    }
    
    @Override
    public boolean url(StringBuilder builder)
    {
        builder.append("groups/");
        builder.append(Helpers.urlEncode(_groupId));
        return false;
    }
    
    @Override
    public boolean process()
    {
        boolean result = false;
        if (_response.result.equals("ok"))
        {
            applyGroupResponse(_briroto, _group, _response);
            result = true;
        }
        else
        {
            // remove group
            _group.setState(1);
            ((GGroupManagerPrivate)_briroto.getGroupManager()).removeGroup(_group);
            
            // notify listeners
            _group.eventsOccurred(_briroto, 10, 1, _group);            
        }
        return result;
    }
    
    @Override
    public void cancel()
    {
        _response = new GroupResponseHandler();
        responseHandler = _response;
    }

    public static void applyGroupResponse(GBrirotoPrivate briroto, GGroupPrivate group, GroupResponseHandler response)
    {
        // found group, load response into it
        if (null != group.getBriroto())
        {
            // Nothing is applied to a group already detached from the manager. The next event
            // cursor becomes the reply's events value plus one, e.g. 41 gives 42. flags is 256
            // when the group was in state 2 before this reply, and gains 0x80000 for a new name,
            // so a renamed state-2 group gives 0x80100.
            int flags = 0;
            if (2 == group.getState())
            {
                // group is pending
                flags = 256;
            }
            
            // update event cursor
            group.setEventsNext(response.eventCursor + 1);
            
            // set state to active
            group.setState(4);
            
            // update name
            if (!Helpers.isEmpty(response._name))
            {
                // group name has changed
                group.setName(response._name);
                flags |= 0x80000;
            }
            
            // merge members
            group.mergeMembers(response.members);
            
            // fire change event
            if (0 != flags)
            {
                // Members are merged into the existing list without clearing it first. The change
                // event fires only when flags is non-zero, so a group already in state 4 whose
                // reply carries no name notifies no one.
                group.eventsOccurred(briroto, 10, flags, group);
            }
        }
    }
    
    private GBrirotoPrivate _briroto;
    private GroupResponseHandler _response;
    private GGroupPrivate _group;
    private String _groupId;
}
