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
		activity.noImageView.setVisibility(View.GONE);
		activity.imageContainer.setVisibility(View.VISIBLE);
		activity.removeImageButton.setVisibility(View.VISIBLE);
		activity.addImageButton.setBackgroundResource(R.drawable.add_channel_post_add_image_disabled);
		activity.addImageButton.setEnabled(false);
		activity.messageInput.requestFocus();
		final ReportsRefreshRunnable runnable = new ReportsRefreshRunnable(this);
		// The refresh runnable runs 200 ms later on the activity's handler.
		activity.handler.postDelayed(runnable, 200L);
		activity.imageSection.setVisibility(View.VISIBLE);
		super.showImage(dh);
		// isScaled and scaledPath are copied only after super.showImage has run.
		activity.imageScaled = isScaled;
		activity.imagePath = scaledPath;
		activity.updateImageState();
		// Posting stays disabled while the content is invalid or a send is in progress.
		activity.headerBar.setPositiveButtonEnabled(activity.contentValid && !activity.sending);
	}

	final AddChannelPostActivity activity;
}
