/*
 * On a long press, stores the pressed administrator in the activity's selectedAdmin for the remove
 * menu to act on, then shows the secondary menu.
 */
package com.app.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.app.AppLogger;
import com.calvilio.group.GroupMember;

/**
 * Remembers the pressed administrator and opens the remove menu.
 */
final class GroupAdminLongClickListener implements AdapterView.OnItemLongClickListener {
    final GroupAdminEditActivity activity;

    GroupAdminLongClickListener(GroupAdminEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        AppLogger.logGestureEvent("adminList onItemLongClick", GroupAdminEditActivity.class);
        activity.selectedAdmin = (GroupMember) activity.adminAdapter.getItem(position);
        activity.showSecondaryMenu();
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
