/*
 * Runnable that hides only the footer action bar of the task's activity, on whichever thread runs
 * it.
 */
package com.app.ui.activities;

import android.view.View;

final class ImageViewerHideRunnable implements Runnable {
    final ImageViewerHideTask task;

    ImageViewerHideRunnable(ImageViewerHideTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.footerActionBar.setVisibility(View.INVISIBLE);
    }
}
