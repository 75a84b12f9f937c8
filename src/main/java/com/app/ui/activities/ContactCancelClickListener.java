/*
 * Cancel button of the contact picker header. It logs the tap, hides the keyboard, then returns
 * RESULT_CANCELED and finishes SelectContactActivity, so no selected contacts are passed back.
 */
package com.app.ui.activities;

import android.app.Activity;
import android.view.View;

import com.app.AppLogger;
import com.app.util.ActivityUtils;

final class ContactCancelClickListener implements View.OnClickListener {
    final SelectContactActivity activity;

    ContactCancelClickListener(final SelectContactActivity param1SelectContactActivity) {
        this.activity = param1SelectContactActivity;
    }

    @Override
    public final void onClick(final View param1View) {
        AppLogger.logGestureEvent("mHeaderActionBar NegativeButton Clicked", SelectContactActivity.class);
        // The keyboard is dismissed first, while the activity is still running.
        ActivityUtils.hideKeyboard(this.activity, true);
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.finish();
    }
}
