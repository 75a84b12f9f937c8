/*
 * Click handler for the negative button of the invite screen's header bar: it logs the gesture and
 * finishes InviteActivity without sending anything.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

final class HeaderNegativeClickListener implements View.OnClickListener {
    final InviteActivity activity;

    HeaderNegativeClickListener(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View clickedButton) {
        AppLogger.logGestureEvent("mHeaderActionBar onNegative button Clicked", InviteActivity.class);
        this.activity.finish();
    }
}
