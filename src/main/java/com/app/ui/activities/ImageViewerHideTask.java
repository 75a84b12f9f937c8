/*
 * Timer task whose run posts an ImageViewerHideRunnable to the activity's handler, so the view
 * change happens on that handler's thread.
 */
package com.app.ui.activities;

import java.util.TimerTask;

final class ImageViewerHideTask extends TimerTask {
    final ImageViewerActivity activity;

    ImageViewerHideTask(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.post(new ImageViewerHideRunnable(this));
    }
}
