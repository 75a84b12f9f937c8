/*
 * Opens GroupAdminAddActivity for this group when footer action 0 is chosen, passing the group URI
 * as the "groupUri" extra; other indexes are ignored.
 */
package com.app.ui.activities;

import android.content.Intent;

import com.app.ui.SelectionCallbacks;

/**
 * Footer of the administrator list: its only action adds administrators.
 */
final class GroupAdminFooterListener extends SelectionCallbacks {
    final GroupAdminEditActivity activity;

    GroupAdminFooterListener(GroupAdminEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int index) {
        if (index == 0) {
            Intent intent = new Intent(activity, GroupAdminAddActivity.class);
            intent.putExtra("groupUri", activity.getGroupUri());
            activity.startActivity(intent);
        }
    }
}
