package com.briroto.android.api;

/**
 * A ticket as seen from one user.
 */
public interface GUserTicket
{
    public GUser getUser();
    public GTicket getTicket();
}
