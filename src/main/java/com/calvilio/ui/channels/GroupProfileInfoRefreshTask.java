/*
 * Background task that, once the group exists, sets its description and rebuilds the member list,
 * showing each member's contact display name or, when that is empty, the member's contact uri.
 */
package com.calvilio.ui.channels;

import com.app.observable.BackgroundTask;
import com.app.util.TriState;
import com.calvilio.group.Contact;
import com.calvilio.group.Group;
import com.calvilio.group.GroupMember;

import java.util.List;

/**
 * Fills the info tab again whenever the group or its members change.
 */
final class GroupProfileInfoRefreshTask extends BackgroundTask
{
    final GroupProfileInfoFragment fragment;

    GroupProfileInfoRefreshTask(GroupProfileInfoFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    protected void doInBackground()
    {
        Group group = this.fragment.groupManager.getGroup(this.fragment.groupUri);
        // MAYBE or NO leaves the previous description and names on screen.
        if (group.exists != TriState.YES)
        {
            return;
        }
        this.fragment.description.setText(group.description);
        List<GroupMember> members = this.fragment.groupManager.queryMembers(this.fragment.groupUri).get();
        // Cleared before refilling, so each run replaces the names instead of adding to them.
        this.fragment.memberNames.clear();
        for (GroupMember member : members)
        {
            Contact contact = this.fragment.groupManager.getContact(member.contactUri);
            // An empty display name falls back to the contact uri, so no row is blank.
            this.fragment.memberNames.add(contact.displayName.isEmpty() ? member.contactUri : contact.displayName);
        }
    }
}
