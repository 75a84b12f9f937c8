/*
 * Live list over an ItemSource whose accept test casts each item to GroupMember and decides on its
 * isAdmin flag alone.
 */
package com.app.ui.activities;

import com.calvilio.group.GroupMember;
import com.app.observable.ItemSource;
import com.calvilio.livelist.FilteredList;

/**
 * Filter to only show members that are not admins.
 */
final class GroupSelectNewAdminFilter extends FilteredList {
    final GroupSelectNewAdminActivity activity;


    GroupSelectNewAdminFilter(GroupSelectNewAdminActivity activity, ItemSource source) {
        super(source);
        this.activity = activity;
    }

    @Override
    protected boolean accept(Object object) {
        // Every item in the source must be a GroupMember, or this cast throws.
        GroupMember member = (GroupMember) object;
        return !member.isAdmin;
    }
}
