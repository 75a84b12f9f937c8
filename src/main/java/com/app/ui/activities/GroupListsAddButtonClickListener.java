/*
 * Logs a tap on the add-list button and passes the activity and its group URI to
 * GroupListsActivity.openGroupLists.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

final class GroupListsAddButtonClickListener implements View.OnClickListener {
    final GroupListsActivity activity;

    GroupListsAddButtonClickListener(GroupListsActivity activity1)
    {
        super();
        activity = activity1;
    }

    @Override
    public void onClick(View view)
    {
        AppLogger.logGestureEvent("add list button onClick", GroupListsActivity.class);
        GroupListsActivity.openGroupLists(activity, activity.getGroupUri());
    }
}
