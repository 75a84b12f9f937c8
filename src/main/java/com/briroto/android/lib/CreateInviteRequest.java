package com.briroto.android.lib;

import com.briroto.android.hal.Helpers;

/**
 * Invites someone to a group (groups/ID/create_invite); the group hears how the send went
 * (type 10: 0x1000 sent, 0x2000 failed).
 */
class CreateInviteRequest extends InviteRequest
{
    public CreateInviteRequest(GBrirotoPrivate briroto, GGroupPrivate group, GInvitePrivate invite)
    {
        _briroto = briroto;
        _group = group;
        this.invite = invite;
        eventListener = group;
        eventType = 10;
        completeEvent = 0x1000;
        sentEvent = 0x1000;
        failedEvent = 0x2000;
        prepareSend();
    }

    @Override
    public void appendPrefix(StringBuilder url)
    {
        url.append("groups/");
        url.append(Helpers.urlEncode(_group.getId()));
        url.append("/create_invite");
    }

    private final GGroupPrivate _group;
}
