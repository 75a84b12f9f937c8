/*
 * Header's positive button on the add-administrator screen. It sends one addAdmin action per
 * selected contact URI through the account manager, cast to GroupClient, and then finishes.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;
import com.calvilio.group.ActionFactory;
import com.calvilio.group.GroupClient;

/**
 * Makes every chosen member an administrator and closes the screen.
 */
final class GroupAdminAddDoneListener implements View.OnClickListener {
    final GroupAdminAddActivity activity;

    GroupAdminAddDoneListener(GroupAdminAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppLogger.logGestureEvent("headerBar Positive Button Clicked", GroupAdminAddActivity.class);
        // With nothing selected no request is sent and the screen just closes.
        for (String contactUri : activity.selectedUsers) {
            ((GroupClient) activity.accountManager).send(ActionFactory.addAdmin(contactUri, activity.getGroupUri()));
        }
        activity.finish();
    }
}
