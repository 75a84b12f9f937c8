/*
 * Narrows the group's member list to administrators: accept keeps a GroupMember only when its
 * isAdmin flag is set.
 */
package com.app.ui.activities;

import com.app.observable.ItemSource;
import com.calvilio.group.GroupMember;
import com.calvilio.livelist.FilteredList;

/**
 * The members of the group that are administrators.
 */
final class GroupAdminItemSource extends FilteredList {
    final GroupAdminEditActivity activity;

    GroupAdminItemSource(GroupAdminEditActivity activity, ItemSource source) {
        super(source);
        this.activity = activity;
    }

    @Override
    protected boolean accept(Object object) {
        // The cast is unchecked, so the source may hold only GroupMember objects.
        GroupMember member = (GroupMember) object;
        return member.isAdmin;
    }
}
