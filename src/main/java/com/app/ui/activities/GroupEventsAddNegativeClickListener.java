/*
 * Negative header button on the add-event screen: logs the click, then hands the decision to the
 * activity's discardIfChanged.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

final class GroupEventsAddNegativeClickListener implements View.OnClickListener {
    final GroupEventsAddActivity activity;

    GroupEventsAddNegativeClickListener(GroupEventsAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        AppLogger.logGestureEvent("headerActionBar Negative Button Clicked", GroupEventsAddActivity.class);
        activity.discardIfChanged();
    }
}
