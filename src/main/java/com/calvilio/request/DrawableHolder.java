package com.calvilio.request;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * An image ready for display: an avatar, a channel picture or a loaded picture, kept as the
 * Drawable a view shows.
 */
public final class DrawableHolder {

    public final Drawable drawable;

    public DrawableHolder(Drawable drawable) {
        this.drawable = drawable;
    }

    public DrawableHolder(Resources resources, Bitmap bitmap) {
        this(new BitmapDrawable(resources, bitmap));
    }

    // The bytes of an encoded image (PNG, JPEG, ...).
    public DrawableHolder(Resources resources, byte[] bytes) {
        this(resources, BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
    }
}
