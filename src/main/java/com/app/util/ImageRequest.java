package com.app.util;

import android.widget.ImageView;

import com.calvilio.util.image.ImageCache;

/** An image that can be loaded into a view at a given size. */
public interface ImageRequest {
    void loadInto(ImageView view, ImageCache cache, int width, int height);
}
