/*
 * Click handler for the header bar's positive button: it logs the gesture and starts the invite
 * activity's contactCallback, so the confirm work runs through that object.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

final class HeaderPositiveClickListener implements View.OnClickListener {
    final InviteActivity activity;

    HeaderPositiveClickListener(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View clickedButton) {
        AppLogger.logGestureEvent("mHeaderActionBar onPositive button Clicked", InviteActivity.class);
        this.activity.contactCallback.start();
    }
}
