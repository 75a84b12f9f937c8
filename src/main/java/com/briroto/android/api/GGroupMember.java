/*
 * Links one group member's GUser to its GTicket.
 */
package com.briroto.android.api;

public interface GGroupMember
{
    public GUser getUser();
    public GTicket getTicket();
}
