package com.calvilio.request;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.app.ui.AnimatedDrawable;

/**
 * An image ready for display: an avatar, a channel picture or a loaded picture, kept as the
 * Drawable a view shows. loaded tells a real image from a placeholder; a holder made from image
 * bytes keeps them for saving or caching.
 */
public final class DrawableHolder {

    public final Drawable drawable;

    public final boolean animated;

    public boolean loaded;

    private final byte[] bytes;

    public DrawableHolder(Drawable drawable) {
        this(drawable, null);
        // Animated images are decoded from data; other bare drawables are placeholders.
        loaded = animated;
    }

    public DrawableHolder(Resources resources, Bitmap bitmap) {
        this(new BitmapDrawable(resources, bitmap), null);
        loaded = true;
    }

    // The bytes of an encoded image (PNG, JPEG, ...).
    public DrawableHolder(Resources resources, byte[] bytes) {
        this(new BitmapDrawable(resources, BitmapFactory.decodeByteArray(bytes, 0, bytes.length)), bytes);
        loaded = true;
    }

    // The image file at the path, such as a group's icon.
    public DrawableHolder(Resources resources, String path) {
        this(new BitmapDrawable(resources, BitmapFactory.decodeFile(path)), null);
        loaded = getBitmapDrawable().getBitmap() != null;
    }

    private DrawableHolder(Drawable drawable, byte[] bytes) {
        this.drawable = drawable;
        this.animated = drawable instanceof AnimatedDrawable;
        this.bytes = bytes;
    }

    public final BitmapDrawable getBitmapDrawable() {
        return drawable instanceof BitmapDrawable ? (BitmapDrawable) drawable : null;
    }

    public final AnimatedDrawable getAnimatedDrawable() {
        return animated ? (AnimatedDrawable) drawable : null;
    }

    // The encoded image this holder was made from, or null if it was made from a drawable.
    public final byte[] getBytes() {
        return bytes;
    }
}
