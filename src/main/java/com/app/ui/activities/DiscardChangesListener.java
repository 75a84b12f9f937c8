package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

/**
 * The discard button of the unsaved-changes dialog closes the event without saving.
 */
final class DiscardChangesListener implements View.OnClickListener {
    final GroupEventDetailsActivity activity;

    DiscardChangesListener(GroupEventDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        AppLogger.logGestureEvent("discard dialog Positive Button Clicked", GroupEventDetailsActivity.class);
        activity.finish();
    }
}
