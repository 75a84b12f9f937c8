/*
 * Starts the system camera when the quick-share camera toggle fires and quick share is allowed. It
 * asks the camera to write the photo to a fresh JPEG output URI and waits under request code 7.
 */
package com.app.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.app.AppLogger;
import com.app.ui.ToggleListener;
import com.calvilio.util.image.ImageUtils;

final class CameraCaptureListener implements ToggleListener {
    final ConversationActivity activity;

    CameraCaptureListener(ConversationActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onToggled(boolean z) {
        AppLogger.logGestureEvent("quickShareCameraView Clicked or Selected", ConversationActivity.class);
        if (this.activity.isQuickShareAllowed(z)) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // The URI is stored on the activity rather than in a local variable, so it outlives
            // this call.
            this.activity.cameraFileUri = ImageUtils.getOutputUri("image/jpeg");
            intent.putExtra("output", this.activity.cameraFileUri);
            try {
                this.activity.startActivityForResult(intent, 7);
            } catch (ActivityNotFoundException e) {
                AppLogger.logError(e);
            }
        }
    }
}
