package com.briroto.android.api;

/**
 * A ticket as seen from one user, with the invite that led to it.
 */
public interface GUserTicket
{
    public GUser getUser();
    public GTicket getTicket();
    public GInvite getInvite();
}
