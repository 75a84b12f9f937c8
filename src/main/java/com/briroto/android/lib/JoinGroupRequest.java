package com.briroto.android.lib;

import com.briroto.android.hal.Helpers;

class JoinGroupRequest extends ApiRequest
{
    /**
     * Id and invite code are read once here, so the URL reflects the group as it was when the
     * request was built.
     */
    public JoinGroupRequest(GBrirotoPrivate briroto, GGroupPrivate group)
    {
        super();
        _briroto = briroto;
        _group = group;
        _groupId = _group.getId();
        _inviteCode = _group.getCode();
        _response = new GroupResponseHandler();
        responseHandler = _response;
    }
    
    @Override
    public boolean url(StringBuilder builder)
    {
        builder.append("groups/");
        builder.append(_groupId);
        builder.append("/join?invite=");
        builder.append(_inviteCode);
        return true;
    }
    
    @Override
    public boolean userAgent()
    {
        return true;
    }
    
    @Override
    public boolean process()
    {
        boolean result = false;
        // Only a result of exactly "ok" counts as joined; any other result drops the group.
        if (_response.result.equals("ok"))
        {
            // removeGroupInternal clears the group's briroto, so null here means it left the
            // manager while the request was in flight. Otherwise the next cursor is one past the
            // server's, e.g. events 41 makes the next fetch start at 42.
            if (null == _group.getBriroto())
            {
                // Group was deleted between request start/response
                result = true;
            }
            else
            {
                // update event cursor
                _group.setEventsNext(_response.eventCursor + 1);
                
                // set state to joined
                _group.setState(4);
                
                // update name
                int flags = 0;
                if (!Helpers.isEmpty(_response._name))
                {
                    // group name has changed
                    _group.setName(_response._name);
                    // A rename adds 0x80000 and 0x100000 is always set, so a renamed join reports
                    // 0x180000.
                    flags = 0x80000;
                }

                // load group members
                _group.clearMembers();
                // Members are cleared first, so the response list replaces the roster rather than
                // merging into it.
                _group.mergeMembers(_response.members);
                
                // fire change event
                _group.eventsOccurred(_briroto, 10, flags | 0x100000, _group);
                result = true;
            }
            
        }
        else
        {
            // The failure event fires before removal, while the group is still in the manager's
            // lists.
            _group.setState(8);
            _group.eventsOccurred(_briroto, 10, 0x40000, _group);
            ((GGroupManagerPrivate)_briroto.getGroupManager()).removeGroup(_group);
        }
        return result;
    }
    
    @Override
    public void cancel()
    {
        // A fresh handler discards anything parsed from the cancelled response.
        _response = new GroupResponseHandler();
        responseHandler = _response;
    }

    private GBrirotoPrivate _briroto;
    private GroupResponseHandler _response;
    private GGroupPrivate _group;
    private String _groupId;
    private String _inviteCode;
}
