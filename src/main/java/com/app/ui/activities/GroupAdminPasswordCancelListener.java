package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

/**
 * Cancel button of the header: leaves the screen without sending anything.
 */
final class GroupAdminPasswordCancelListener implements View.OnClickListener {
    final GroupAdminPasswordActivity activity;

    GroupAdminPasswordCancelListener(GroupAdminPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppLogger.logGestureEvent("headerBar Negative Button Clicked", GroupAdminPasswordActivity.class);
        activity.finish();
    }
}
