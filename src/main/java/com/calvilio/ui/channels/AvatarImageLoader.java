/*
 * Shows a channel avatar once its scaled image is ready and reports what was shown back to
 * ChannelDetailsFragment, whose imageUrl and imageScaled fields then describe the picture on
 * screen.
 */
package com.calvilio.ui.channels;

import android.app.Activity;
import android.view.View;

import com.app.media.ScaledImageTask;
import com.calvilio.request.DrawableHolder;
import com.app.ui.ObservingImageView;

final class AvatarImageLoader extends ScaledImageTask {
    final ChannelDetailsFragment owner;
    final ObservingImageView avatarView;

    AvatarImageLoader(ChannelDetailsFragment fragment, Activity activity, ObservingImageView componentId, String scaledPath, ObservingImageView targetView) {
        super(activity, componentId, scaledPath);
        this.owner = fragment;
        this.avatarView = targetView;
    }

    @Override
    protected final void showImage(DrawableHolder completeData) {
        // The placeholder is hidden and both avatar views are made visible before the superclass
        // draws, so the image never lands in a hidden view.
        owner.placeholderView.setVisibility(View.GONE);
        owner.defaultAvatarView.setVisibility(View.VISIBLE);
        this.avatarView.setVisibility(View.VISIBLE);
        super.showImage(completeData);
        // These are recorded only after the image is drawn, so ChangeAvatarClickListener hands the
        // avatar screen the path of the picture actually shown.
        owner.imageUrl = this.scaledPath;
        owner.imageScaled = this.isScaled;
    }
}
