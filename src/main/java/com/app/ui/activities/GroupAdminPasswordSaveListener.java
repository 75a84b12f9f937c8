/*
 * Header's positive button on the group password screen. It compares the two fields and, only when
 * they are equal, sends a GroupAdminSetPasswordRequest and finishes.
 */
package com.app.ui.activities;

import android.view.View;
import android.widget.Toast;

import com.app.AppLogger;
import com.app.R;
import com.calvilio.group.GroupAdminSetPasswordRequest;
import com.calvilio.group.GroupClient;

/**
 * Sets the group password when both fields agree; otherwise says so and stays.
 */
final class GroupAdminPasswordSaveListener implements View.OnClickListener {
    final GroupAdminPasswordActivity activity;

    GroupAdminPasswordSaveListener(GroupAdminPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppLogger.logGestureEvent("headerBar Positive Button Clicked", GroupAdminPasswordActivity.class);
        String password = activity.passwordField.getText().toString();
        // The comparison is exact and case-sensitive: "abc" against "ABC" shows the toast and
        // returns, leaving the screen open for another try.
        if (!password.equals(activity.confirmField.getText().toString())) {
            Toast.makeText(activity, R.string.group_settings_password_incorrect, Toast.LENGTH_SHORT).show();
            return;
        }
        ((GroupClient) activity.accountManager).send(new GroupAdminSetPasswordRequest(activity.getGroupUri(), password));
        // Finishes only after the request has been handed to send; a mismatch never reaches this
        // line.
        activity.finish();
    }
}
