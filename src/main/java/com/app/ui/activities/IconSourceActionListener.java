/*
 * Selection callbacks for ProfileIconSourceActivity: onShow finishes the activity, and choice 0
 * launches the camera with request code 3; other indices do nothing.
 */
package com.app.ui.activities;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;

import com.app.ui.SelectionCallbacks;

final class IconSourceActionListener extends SelectionCallbacks {
    final ProfileIconSourceActivity activity;

    IconSourceActionListener(ProfileIconSourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShow() {
        this.activity.finish();
    }

    @Override
    public final void onSelected(int paramInt) {
        switch (paramInt) {
            default:
                return;
            case 0:
                Intent localIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                // The new MediaStore entry's Uri is kept in cameraFileUri and passed as the
                // "output" extra, because a capture written to that location returns no image
                // data, so the activity must remember where the photo went.
                this.activity.cameraFileUri = this.activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                localIntent.putExtra("output", this.activity.cameraFileUri);
                this.activity.startActivityForResult(localIntent, 3);
        }
    }
}
