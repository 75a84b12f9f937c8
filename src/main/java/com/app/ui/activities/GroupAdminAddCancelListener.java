package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

/**
 * Cancel button of the header: leaves the screen without sending anything.
 */
final class GroupAdminAddCancelListener implements View.OnClickListener {
    final GroupAdminAddActivity activity;

    GroupAdminAddCancelListener(GroupAdminAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppLogger.logGestureEvent("headerBar Negative Button Clicked", GroupAdminAddActivity.class);
        activity.finish();
    }
}
