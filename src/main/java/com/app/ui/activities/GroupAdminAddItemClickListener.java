/*
 * On each row tap, toggles the member's contact URI in the activity's selectedUsers, marks the row
 * to match and lets the activity refresh its header.
 */
package com.app.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.app.AppLogger;
import com.calvilio.group.GroupMember;

/**
 * Adds the pressed member to the choice, or takes it out again.
 */
final class GroupAdminAddItemClickListener implements AdapterView.OnItemClickListener {
    final GroupAdminAddActivity activity;

    GroupAdminAddItemClickListener(GroupAdminAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppLogger.logGestureEvent("userList onItemClick", GroupAdminAddActivity.class);
        GroupMember member = (GroupMember) activity.adapter.getItem(position);
        // remove returns false when the URI was not chosen yet, and only then is it added, so one
        // tap selects and the next tap deselects.
        if (!activity.selectedUsers.remove(member.contactUri)) {
            activity.selectedUsers.add(member.contactUri);
        }
        // The row state is read back from the selection, not from the branch taken, so the row
        // shows what is stored.
        view.setActivated(activity.selectedUsers.contains(member.contactUri));
        GroupAdminAddActivity.updateHeader(activity);
    }
}
