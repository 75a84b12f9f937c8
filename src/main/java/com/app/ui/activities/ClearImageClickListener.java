/*
 * Resets the post form's picture area when its clear button is tapped. It hides the image, crop,
 * cancel and progress views, enables the add-picture button again with its default background, and
 * sets the saved text to null.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.R;

final class ClearImageClickListener implements View.OnClickListener {
  final AddChannelPostActivity activity;

  ClearImageClickListener(AddChannelPostActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.channelImage.setBackgroundDrawable(null);
    activity.channelImage.setVisibility(View.GONE);
    activity.cropButton.setVisibility(View.GONE);
    activity.cancelImageButton.setVisibility(View.GONE);
    activity.progressBar.setVisibility(View.GONE);
    activity.addPictureButton.setEnabled(true);
    activity.addPictureButton.setBackgroundResource(R.drawable.add_channel_post_add_image);
    activity.savedText = null;
  }
}
