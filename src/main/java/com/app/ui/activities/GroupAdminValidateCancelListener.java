/*
 * Header's negative button on the password validation screen: it logs the tap and finishes the
 * activity without sending a request.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

/**
 * Cancel button of the header: leaves the screen without sending anything.
 */
final class GroupAdminValidateCancelListener implements View.OnClickListener {
    final GroupAdminValidatePasswordActivity activity;

    GroupAdminValidateCancelListener(GroupAdminValidatePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppLogger.logGestureEvent("headerBar Negative Button Clicked", GroupAdminValidatePasswordActivity.class);
        activity.finish();
    }
}
