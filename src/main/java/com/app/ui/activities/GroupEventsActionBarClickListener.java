/*
 * Clicking the events screen's action bar logs the gesture and opens the group profile screen for
 * the same group.
 */
package com.app.ui.activities;

import android.content.Intent;
import android.view.View;

import com.app.AppLogger;

final class GroupEventsActionBarClickListener implements View.OnClickListener {
    final GroupEventsActivity activity;

    GroupEventsActionBarClickListener(GroupEventsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AppLogger.logGestureEvent("actionBar Clicked", GroupEventsActivity.class);
        Intent intent = new Intent(activity, GroupProfileActivity.class);
        // The profile screen receives the group through the "groupUri" extra, copied from the
        // events activity's current group.
        intent.putExtra("groupUri", activity.getGroupUri());
        activity.startActivity(intent);
    }
}
