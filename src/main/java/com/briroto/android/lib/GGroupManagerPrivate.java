/*
 * Group manager calls that work on the private group types: creating invites, group events,
 * viewing or leaving a group, and opening a member's ticket by id. It also keeps the pending and
 * active group sets. The calls sit between start, which takes the Briroto object, and stop.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GGroup;
import com.briroto.android.api.GGroupManager;

/**
 * Group Manager interface updates.
 */
public interface GGroupManagerPrivate extends GGroupManager
{
    // Handling group operations.
    void createInvite(GGroupPrivate group, GInvitePrivate invite);
    void groupEvents(GGroupPrivate group);
    public void viewGroup(GGroupPrivate group);
    public void leaveGroup(GGroupPrivate group);
    /**
     * Returns the private ticket type, so the caller can use its setters directly.
     */
    public GTicketPrivate viewTicket(GGroupPrivate group, GGroupMemberPrivate member, String ticketId);

    //  start & stop.
    public void start(GBrirotoPrivate briroto);
    public void stop();

    // Pending groups.
    public GGroup findPendingGroupByGroupId(String group_id);
    public void addPendingGroup(GGroupPrivate group);
    public void addGroup(GGroupPrivate group);
    public void removeGroup(GGroupPrivate group);
}
