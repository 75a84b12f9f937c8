/*
 * Asks the server to take this user out of a group via groups/<id>/leave, then updates local state
 * from the reply. Success, or an error code of group, sets state 6 and removes the group from the
 * manager. Any other failure sets state 9, fires event 10 with 0x40000 and makes process() return
 * false.
 */
package com.briroto.android.lib;

class LeaveGroupRequest extends ApiRequest
{
    public LeaveGroupRequest(GBrirotoPrivate briroto, GGroupPrivate group)
    {
        super();
        _briroto = briroto;
        _group = group;
        // Captured now, so the URL uses the id the group had when the request was made.
        _groupId = _group.getId();
        _response = new StatusResponseHandler();
        responseHandler = _response;
    }
    
    @Override
    public boolean url(StringBuilder builder)
    {
        builder.append("groups/");
        builder.append(_groupId);
        builder.append("/leave");
        return false;
    }
    
    @Override
    public boolean process()
    {
        boolean result = true;
        if (_response.result.equals("ok"))
        {
            // left the group
            _group.setState(6);
            ((GGroupManagerPrivate)_briroto.getGroupManager()).removeGroup(_group);
        }
        else if (_response.errorCode.equals("group"))
        {
            // server reports a group error - treat the group as gone
            _group.setState(6);
            ((GGroupManagerPrivate)_briroto.getGroupManager()).removeGroup(_group);
        }
        else
        {
            // leaving the group failed
            _group.setState(9);
            _group.eventsOccurred(_briroto, 10, 0x40000, _group);
            result = false;
        }
        return result;
    }
    
    @Override
    public void cancel()
    {
        // A fresh handler replaces the old one, so a later attempt does not read fields left from
        // an earlier partial response.
        _response = new StatusResponseHandler();
        responseHandler = _response;
    }

    private GBrirotoPrivate _briroto;
    private StatusResponseHandler _response;
    private GGroupPrivate _group;
    private String _groupId;
}
