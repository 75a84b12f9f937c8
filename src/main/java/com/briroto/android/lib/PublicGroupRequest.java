package com.briroto.android.lib;

import com.briroto.android.api.GInvite;

/**
 * A public group that an opened link asks to view, handed to the group manager's listeners to
 * decide on.
 */
class PublicGroupRequest
{
    public PublicGroupRequest(String groupName, GInvite invite)
    {
        this.groupName = groupName;
        this.invite = invite;
    }

    public final String groupName;
    public final GInvite invite;
}
