/*
 * Handles the share screen's header cancel button by logging the tap and finishing the activity.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

/**
 * Cancel on the share screen: closes it without sharing.
 */
final class NegativeButtonListener implements View.OnClickListener {
    final ShareActivity activity;

    NegativeButtonListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AppLogger.logGestureEvent("headerLayout Negative Button Clicked", ShareActivity.class);
        // finish() drops the share screen and returns to the screen that launched it.
        activity.finish();
    }
}
