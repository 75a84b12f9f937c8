/*
 * Cancel button of the category picker header. It logs the tap, sets RESULT_CANCELED so the caller
 * gets no choice, and finishes SelectCategoryActivity without sending any request.
 */
package com.app.ui.activities;

import android.app.Activity;
import android.view.View;

import com.app.AppLogger;

final class CategoryPickerCancelListener implements View.OnClickListener {
    final SelectCategoryActivity activity;

    CategoryPickerCancelListener(final SelectCategoryActivity param1SelectCategoryActivity) {
        this.activity = param1SelectCategoryActivity;
    }

    @Override
    public final void onClick(final View param1View) {
        AppLogger.logGestureEvent("headerActionBar NegativeButton Clicked", SelectCategoryActivity.class);
        // Set before finish so this result is the one delivered when the activity closes.
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.finish();
    }
}
