/*
 * Tap handler that toggles the footer action bar and its drop shadow together between VISIBLE and
 * INVISIBLE.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

final class ImageViewerClickListener implements View.OnClickListener {
    final ImageViewerActivity activity;

    ImageViewerClickListener(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppLogger.logGestureEvent("mOnClickListener Clicked", ImageViewerActivity.class);
        // Any state other than VISIBLE, including GONE, counts as hidden, so the tap shows the
        // bar.
        boolean visible = activity.footerActionBar.getVisibility() == View.VISIBLE;
        if (visible) {
            activity.footerActionBar.setVisibility(View.INVISIBLE);
            activity.dropShadow.setVisibility(View.INVISIBLE);
        } else {
            activity.footerActionBar.setVisibility(View.VISIBLE);
            activity.dropShadow.setVisibility(View.VISIBLE);
            // Only showing restarts the hide timer; hiding by tap leaves the timer alone.
            activity.restartHideTimer();
        }
    }
}
