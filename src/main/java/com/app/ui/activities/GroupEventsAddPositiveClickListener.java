/*
 * Positive header button on the add-event screen: logs the click, then asks the activity to store
 * the event through saveEvent.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

final class GroupEventsAddPositiveClickListener implements View.OnClickListener {
    final GroupEventsAddActivity activity;

    GroupEventsAddPositiveClickListener(GroupEventsAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        AppLogger.logGestureEvent("headerActionBar Positive Button Clicked", GroupEventsAddActivity.class);
        activity.saveEvent();
    }
}
