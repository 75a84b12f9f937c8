/*
 * Requests a group's changes since its events cursor and, on an "ok" result, applies them through
 * ViewGroupRequest.applyGroupResponse. cancel doubles as a reset: it installs a fresh response
 * handler, and the constructor calls it so the first request has one.
 */
package com.briroto.android.lib;

import com.briroto.android.hal.Helpers;

/**
 * Fetches what changed in a joined group since its event cursor (groups/ID/events?next=N):
 * members and their tickets, applied like a group view.
 */
class GroupEventsRequest extends ApiRequest
{
    public GroupEventsRequest(GBrirotoPrivate briroto, GGroupPrivate group)
    {
        _briroto = briroto;
        _group = group;
        // Without this call responseHandler would stay unset and process would have no parsed
        // response to read.
        cancel();
    }

    public boolean url(StringBuilder builder)
    {
        builder.append("groups/");
        builder.append(Helpers.urlEncode(_group.getId()));
        builder.append("/events?next=");
        // The id is URL-encoded and the cursor is appended as a decimal number; for example, id
        // abc and cursor 42 give groups/abc/events?next=42.
        builder.append(_group.getEventsNext());
        return true;
    }

    public boolean process()
    {
        // Any other result leaves the group untouched and reports failure.
        if (_response.result.equals("ok"))
        {
            ViewGroupRequest.applyGroupResponse(_briroto, _group, _response);
            return true;
        }
        return false;
    }

    public void cancel()
    {
        // A new handler discards whatever an earlier or cancelled attempt parsed.
        _response = new GroupResponseHandler();
        responseHandler = _response;
    }

    private final GBrirotoPrivate _briroto;
    private final GGroupPrivate _group;
    private GroupResponseHandler _response;
}
