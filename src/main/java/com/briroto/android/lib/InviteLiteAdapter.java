/*
 * Presents an existing invite as a lite invite: each getter forwards to the wrapped invite and
 * returns its value unchanged, and the adapter keeps no state of its own.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GInvite;
import com.briroto.android.lite.GInviteLite;

class InviteLiteAdapter implements GInviteLite
{
    /**
     * The invite must not be null, since every getter calls into it.
     */
    public InviteLiteAdapter(GInvite invite)
    {
        this.invite = invite;
    }

    @Override
    public int getType()
    {
        return invite.getType();
    }

    @Override
    public String getName()
    {
        return invite.getName();
    }

    @Override
    public String getAddress()
    {
        return invite.getAddress();
    }

    @Override
    public String getUrl()
    {
        return invite.getUrl();
    }

    @Override
    public long getCreatedTime()
    {
        return invite.getCreatedTime();
    }

    @Override
    public long getLastViewTime()
    {
        return invite.getLastViewTime();
    }

    @Override
    public int getViewers()
    {
        return invite.getViewers();
    }

    private GInvite invite;
}
