package com.app.ui.activities;

import com.calvilio.group.GroupMember;
import com.calvilio.livelist.DerivedList;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of the group who are not administrators yet, the ones that can be chosen.
 */
final class GroupAdminAddDataProvider extends DerivedList<GroupMember> {
    final GroupAdminAddActivity activity;

    GroupAdminAddDataProvider(GroupAdminAddActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<GroupMember> compute() {
        List<GroupMember> members = new ArrayList<GroupMember>();
        for (GroupMember member : activity.accountManager.queryMembers(activity.getGroupUri()).get()) {
            if (!member.isAdmin) {
                members.add(member);
            }
        }
        return members;
    }
}
