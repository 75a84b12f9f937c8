/*
 * Cancel button of the group picker header. It logs the tap, sets RESULT_CANCELED and finishes
 * SelectGroupActivity, so the caller receives no selected groups.
 */
package com.app.ui.activities;

import android.app.Activity;
import android.view.View;

import com.app.AppLogger;

final class GroupCancelClickListener implements View.OnClickListener {
    final SelectGroupActivity activity;

    GroupCancelClickListener(final SelectGroupActivity param1SelectGroupActivity) {
        this.activity = param1SelectGroupActivity;
    }

    @Override
    public final void onClick(final View param1View) {
        AppLogger.logGestureEvent("mHeaderActionBar NegativeButton Clicked", SelectGroupActivity.class);
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.finish();
    }
}
