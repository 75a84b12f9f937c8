/*
 * Tapping the root layout of the add-event screen logs the click and hides the soft keyboard, so
 * touching outside a field ends typing.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;
import com.app.util.ActivityUtils;

final class GroupEventsAddRootClickListener implements View.OnClickListener {
    final GroupEventsAddActivity activity;

    GroupEventsAddRootClickListener(GroupEventsAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        AppLogger.logGestureEvent("mLayoutRoot Clicked", GroupEventsAddActivity.class);
        ActivityUtils.hideKeyboard(activity);
    }
}
