/*
 * Handles clicks on the bottom menu item of ViewSubscribedChannelActivity: it logs the gesture,
 * then hands control to the activity's onMenuBottomItemClicked.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

final class BottomMenuClickListener implements View.OnClickListener {
    final ViewSubscribedChannelActivity activity;

    BottomMenuClickListener(ViewSubscribedChannelActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        AppLogger.logGestureEvent("Menu bottomItem Clicked", ViewSubscribedChannelActivity.class);
        this.activity.onMenuBottomItemClicked();
    }
}
