/*
 * Updates the add-post screen once a picked image has been scaled and is ready to show. It swaps
 * the progress bar for the image preview with its cancel and crop controls and locks the
 * add-picture button. It then stores the scale result on the activity and recomputes whether the
 * post can be sent.
 */
package com.app.ui.activities;

import android.app.Activity;
import android.view.View;

import com.app.R;
import com.app.media.ScaledImageTask;
import com.calvilio.request.DrawableHolder;
import com.app.ui.ObservingImageView;

final class AddChannelPostImageCallback extends ScaledImageTask {
	AddChannelPostImageCallback(final AddChannelPostActivity addChannelPostActivity, final Activity activity, final ObservingImageView imageView, final String fileName) {
		super(activity, imageView, fileName);
		this.activity = addChannelPostActivity;
	}

	@Override
	protected void showImage(final DrawableHolder dh) {
		activity.progressBar.setVisibility(View.GONE);
		activity.channelImage.setVisibility(View.VISIBLE);
		activity.cancelImageButton.setVisibility(View.VISIBLE);
		// Only one image at a time: the add button is greyed out and disabled until the image is
		// cancelled.
		activity.addPictureButton.setBackgroundResource(R.drawable.add_channel_post_add_image_disabled);
		activity.addPictureButton.setEnabled(false);
		activity.messageEditText.requestFocus();
		final ReportsRefreshRunnable runnable = new ReportsRefreshRunnable(this);
		// The refresh runs 200 ms later on the activity's handler, not inline.
		activity.handler.postDelayed(runnable, 200L);
		activity.cropButton.setVisibility(View.VISIBLE);
		super.showImage(dh);
		// These two values are copied only after super.showImage(dh) has returned.
		activity.imageScaled = isScaled;
		activity.savedText = scaledPath;
		activity.uploadInProgress = false;
		// uploadInProgress was just set to false, so this reduces to pendingUpload: send is
		// enabled only when pendingUpload is true.
		activity.headerActionBar.setPositiveButtonEnabled(activity.pendingUpload && !activity.uploadInProgress);
	}

	final AddChannelPostActivity activity;
}
