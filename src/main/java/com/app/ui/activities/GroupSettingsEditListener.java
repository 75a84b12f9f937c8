/*
 * Click handler that logs the gesture and opens GroupAdminEditActivity for the current group,
 * passing the group URI as the "groupUri" extra. The settings activity is not finished, so it
 * stays on the back stack.
 */
package com.app.ui.activities;

import android.content.Intent;
import android.view.View;

import com.app.AppLogger;

final class GroupSettingsEditListener implements View.OnClickListener {
    final GroupSettingsActivity activity;

    GroupSettingsEditListener(GroupSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppLogger.logGestureEvent("editButton Clicked", GroupSettingsActivity.class);
        Intent intent = new Intent(activity, GroupAdminEditActivity.class);
        intent.putExtra("groupUri", activity.getGroupUri());
        activity.startActivity(intent);
    }
}
