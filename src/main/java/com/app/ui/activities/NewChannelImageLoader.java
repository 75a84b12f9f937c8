/*
 * Loads a scaled image for the new-channel screen. When the image is ready, it shows the loading
 * and placeholder views, hides the preview, and lets the base task display the drawable. It then
 * copies the task's isScaled and scaledPath into the activity, hides loading and refreshes the
 * preview. The copy must come after super.showImage.
 */
package com.app.ui.activities;

import android.app.Activity;
import android.view.View;

import com.app.media.ScaledImageTask;
import com.calvilio.request.DrawableHolder;
import com.app.ui.ObservingImageView;

final class NewChannelImageLoader extends ScaledImageTask {
    final NewChannelActivity activity;

    NewChannelImageLoader(NewChannelActivity newChannelActivity, Activity activity, ObservingImageView observingImageView, String str) {
        super(activity, observingImageView, str);
        this.activity = newChannelActivity;
    }

    @Override
    protected final void showImage(DrawableHolder drawableHolder) {
        this.activity.loadingView.setVisibility(View.VISIBLE);
        this.activity.imagePreview.setVisibility(View.GONE);
        this.activity.placeholderView.setVisibility(View.VISIBLE);
        super.showImage(drawableHolder);
        this.activity.imageScaled = this.isScaled;
        this.activity.imagePath = this.scaledPath;
        NewChannelActivity.hideLoading(this.activity);
        this.activity.refreshPreview();
    }
}
