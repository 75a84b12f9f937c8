/*
 * Background task that puts the drawable held by an ObservingImageView's observable into the view,
 * and does nothing while the observable or its value is null.
 */
package com.app.ui;

import android.graphics.drawable.Drawable;

import com.app.observable.BackgroundTask;
import com.calvilio.request.DrawableHolder;

final class ImageViewUpdater extends BackgroundTask {
    final ObservingImageView view;
    ImageViewUpdater(ObservingImageView observingImageConnector) {
        this.view = observingImageConnector;
    }

    @Override
    public final void update() {
        if (view.observableImage == null || view.observableImage.get() == null)
            return;
        // The value is cast to DrawableHolder; any other type throws ClassCastException here.
        final DrawableHolder h = (DrawableHolder) view.observableImage.get();
        final Drawable oldDrawable = h.drawable;
        view.setImageDrawable(h.drawable);
        // oldDrawable is the same drawable that was just set, so an animated one restarts from its
        // first frame.
        if (oldDrawable != null && oldDrawable instanceof AnimatedDrawable) {
            // Rewind to the start
            ((AnimatedDrawable)oldDrawable).seekTo(0L);
        }
    }
}
