/*
 * Fetches one member of a group from groups/<groupId>/member/<userId> and merges the reply into
 * the local member. Both ids are captured at construction.
 */
package com.briroto.android.lib;

class UpdateMemberRequest extends ApiRequest
{
    public UpdateMemberRequest(GBrirotoPrivate briroto, GGroupPrivate group, GGroupMemberPrivate member)
    {
        super();
        _group = group;
        _member = member;
        _groupId = _group.getId();
        _userId = _member.getUserId();
        _response = new MemberResponseHandler();
        responseHandler = _response;
    }
    
    @Override
    public boolean url(StringBuilder builder)
    {
        builder.append("groups/");
        builder.append(_groupId);
        builder.append("/member/");
        builder.append(_userId);
        return false;
    }
    
    @Override
    public boolean process()
    {
        boolean result = true;
        if (_response.result.equals("ok"))
        {
            // A group whose briroto was cleared has left the manager, so the reply is ignored and
            // process() still returns true; only a result other than ok returns false.
            if (null != _group.getBriroto())
            {
                _group.mergeMember(_member, _response.member);
            }
        }
        else
        {
            result = false;
        }
        return result;
    }
    
    @Override
    public void cancel()
    {
        // A fresh handler, so a later attempt starts with an empty member.
        _response = new MemberResponseHandler();
        responseHandler = _response;
    }

    private MemberResponseHandler _response;
    private GGroupPrivate _group;
    private GGroupMemberPrivate _member;
    private String _groupId;
    private String _userId;
}
