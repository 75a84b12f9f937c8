/*
 * Click handler for the negative header button of ProfileDefaultIconActivity: it logs the tap and
 * finishes without calling setResult, so the caller gets whatever result was already set.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

final class CancelClickListener implements View.OnClickListener {
    final ProfileDefaultIconActivity activity;

    CancelClickListener(ProfileDefaultIconActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View paramView) {
        AppLogger.logGestureEvent("headerActionBar Negative Button Clicked", ProfileDefaultIconActivity.class);
        this.activity.finish();
    }
}
