/*
 * Click handler that logs the gesture and opens GroupAdminValidatePasswordActivity for the current
 * group, passing the group URI as the "groupUri" extra. The settings activity is not finished, so
 * it stays on the back stack.
 */
package com.app.ui.activities;

import android.content.Intent;
import android.view.View;

import com.app.AppLogger;

final class GroupSettingsCreateListener implements View.OnClickListener {
    final GroupSettingsActivity activity;

    GroupSettingsCreateListener(GroupSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppLogger.logGestureEvent("createButton Clicked", GroupSettingsActivity.class);
        Intent intent = new Intent(activity, GroupAdminValidatePasswordActivity.class);
        intent.putExtra("groupUri", activity.getGroupUri());
        activity.startActivity(intent);
    }
}
