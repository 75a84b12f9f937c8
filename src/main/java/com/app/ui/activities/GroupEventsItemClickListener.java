/*
 * Opens the details screen for the event tapped in the events list, passing both the event's URI
 * and the group's URI as extras.
 */
package com.app.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.app.AppLogger;
import com.calvilio.group.GroupEvent;

final class GroupEventsItemClickListener implements AdapterView.OnItemClickListener {
    final GroupEventsActivity activity;

    GroupEventsItemClickListener(GroupEventsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppLogger.logGestureEvent("eventlistview onItemClick", GroupEventsActivity.class);
        // The row position is looked up in eventsAdapter, so it must index the same items the
        // adapter serves. The local named group holds a GroupEvent.
        GroupEvent group = (GroupEvent) activity.eventsAdapter.getItem(position);
        String eventUri = group.uri;
        Intent intent = new Intent(activity, GroupEventDetailsActivity.class);
        intent.putExtra("eventUri", eventUri);
        intent.putExtra("groupUri", activity.getGroupUri());
        activity.startActivity(intent);
    }
}
