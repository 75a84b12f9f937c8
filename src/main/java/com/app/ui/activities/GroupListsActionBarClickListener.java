/*
 * Opens the group profile screen for the current group when the action bar is clicked, and passes
 * the group URI as the groupUri extra.
 */
package com.app.ui.activities;

import android.content.Intent;
import android.view.View;

import com.app.AppLogger;

final class GroupListsActionBarClickListener implements View.OnClickListener {
	final GroupListsActivity activity;

    GroupListsActionBarClickListener(GroupListsActivity activity1)
    {
        super();
        activity = activity1;
    }

    @Override
    public void onClick(View view)
    {
        AppLogger.logGestureEvent("actionbar onClick", GroupListsActivity.class);
        Intent intent = new Intent(activity, GroupProfileActivity.class);
        intent.putExtra("groupUri", activity.getGroupUri());
        // This uses plain startActivity, so no result comes back from the profile screen.
        activity.startActivity(intent);
    }
}
