/*
 * Cancel handler that logs the tap, sets RESULT_CANCELED and finishes the icon picker, so the
 * caller receives a cancellation with no data.
 */
package com.app.ui.activities;

import android.app.Activity;
import android.view.View;

import com.app.AppLogger;

final class GroupsIconCancelListener implements View.OnClickListener {
    final GroupsIconActivity activity;

    GroupsIconCancelListener(GroupsIconActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppLogger.logGestureEvent("headerButtonActionBar Negative Button Clicked", GroupsIconActivity.class);
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
