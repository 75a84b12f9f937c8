/*
 * Turns any click into a toggled-on event for the camera view's share listener; with no listener
 * set, the click does nothing.
 */
package com.app.ui;

import android.view.View;

final class CameraShareClickListener implements View.OnClickListener {

    private final QuickShareCameraView view;
    
    CameraShareClickListener(QuickShareCameraView view) {
        super();
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        if (view.shareListener != null)
            view.shareListener.onToggled(true);
    }
}
