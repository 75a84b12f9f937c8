/*
 * Reacts to the channel avatar selection menu. Showing the menu hides the attach options, hiding
 * it does nothing, and choosing entry 0 starts the camera.
 */
package com.app.ui.activities;

import android.content.Intent;

import com.app.ui.SelectionCallbacks;
import com.calvilio.util.image.ImageUtils;

final class ChannelAvatarActionCallback extends SelectionCallbacks {
  ChannelAvatarActionCallback(SetChannelAvatarActivity activity) {
    this.activity = activity;
  }

  final SetChannelAvatarActivity activity;

  @Override public final void onHide() {
  }

  @Override public final void onShow() {
    this.activity.hideAttachOptions();
  }

  @Override public final void onSelected(int i) {
    switch (i) {
      case 0:
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The output uri is stored on the activity so it outlives this call; the camera result
        // comes back under request code 1.
        this.activity.cameraFileUri = ImageUtils.getOutputUri("image/jpeg");
        intent.putExtra("output", this.activity.cameraFileUri);
        this.activity.startActivityForResult(intent, 1);
        break;
    }
  }
}
