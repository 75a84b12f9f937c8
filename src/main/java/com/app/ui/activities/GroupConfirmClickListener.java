/*
 * Confirm button of the group picker header: it logs the tap and calls
 * SelectGroupActivity.finishWithSelection, the same call that a row tap makes in single-selection
 * mode.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

final class GroupConfirmClickListener implements View.OnClickListener {
    final SelectGroupActivity activity;

    GroupConfirmClickListener(final SelectGroupActivity param1SelectGroupActivity) {
        this.activity = param1SelectGroupActivity;
    }

    @Override
    public final void onClick(final View param1View) {
        AppLogger.logGestureEvent("mHeaderActionBar PositiveButton Clicked", SelectGroupActivity.class);
        SelectGroupActivity.finishWithSelection(this.activity);
    }
}
