/*
 * A ticket post request whose removeFromGroup step removes the given member from the given group
 * directly and then returns false.
 */
package com.briroto.android.lib;

class GroupMemberRemoveRequest  extends TicketPostEndpoint
{
    public GroupMemberRemoveRequest(GBrirotoPrivate briroto, GGroupPrivate group, GGroupMemberPrivate member, GUserPrivate destUser, GTicketPrivate poi)
    {
        super(briroto, destUser, poi, true, false);
        this.group = group;
        this.member = member;
    }

    @Override
    protected boolean removeFromGroup()
    {
        // The member is removed from the group right here.
        group.removeMember(member);

        return false;
    }

    /**
     * Both are kept from construction for use in removeFromGroup.
     */
    protected GGroupPrivate group;
    protected GGroupMemberPrivate member;
}
