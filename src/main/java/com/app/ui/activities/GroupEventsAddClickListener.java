/*
 * Clicking the add button on the events screen writes two gesture log entries, then opens the
 * add-event screen, the same action as footer position 0.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

final class GroupEventsAddClickListener implements View.OnClickListener {
    final GroupEventsActivity activity;

    GroupEventsAddClickListener(GroupEventsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        AppLogger.logGestureEvent("addEventButton Clicked", GroupEventsActivity.class);
        AppLogger.logGestureEvent("addEvent onClick", GroupEventsActivity.class);
        activity.openAddEventScreen();
    }
}
