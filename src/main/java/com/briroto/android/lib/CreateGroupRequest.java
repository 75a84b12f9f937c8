/*
 * url builds the request path from the group name, and the response handler parses the answer into
 * _response. process then applies the result. On success the group gets its new id and view data.
 * On failure it is set to state 8, its listeners are notified, and it is removed from the group
 * manager.
 */
package com.briroto.android.lib;

import com.briroto.android.hal.Helpers;

/**
 * Creates a private group on the server (groups/create?name=...). The answer gives its id and
 * members like a group view.
 */
class CreateGroupRequest extends ApiRequest
{
    public CreateGroupRequest(GBrirotoPrivate briroto, GGroupPrivate group)
    {
        _briroto = briroto;
        _group = group;
        // This cancel call creates the first response object and installs it as responseHandler,
        // so the request can parse an answer right away.
        cancel();
    }

    public boolean url(StringBuilder builder)
    {
        builder.append("groups/create?name=");
        builder.append(Helpers.urlEncode(Helpers.safeStr(_group.getName())));
        return true;
    }

    public boolean process()
    {
        // Success needs both an "ok" result and a non-empty id; the id is set before the view data
        // is applied.
        if (_response.result.equals("ok") && !Helpers.isEmpty(_response.groupId))
        {
            _group.setId(_response.groupId);
            ViewGroupRequest.applyGroupResponse(_briroto, _group, _response);
            return true;
        }
        _group.setState(8);
        // Listeners are told of the failure while the group is still in the manager.
        _group.eventsOccurred(_briroto, 10, 0x40000, _group);
        ((GGroupManagerPrivate)_briroto.getGroupManager()).removeGroup(_group);
        return false;
    }

    public void cancel()
    {
        // Each call creates a new response, so fields parsed before a cancel are gone on the next
        // parse.
        _response = new CreateGroupResponse();
        responseHandler = _response;
    }

    private final GBrirotoPrivate _briroto;
    private final GGroupPrivate _group;
    private CreateGroupResponse _response;
}
