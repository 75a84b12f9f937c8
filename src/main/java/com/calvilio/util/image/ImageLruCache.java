/*
 * Adapts LruCache to an ImageCache: entry sizes come from ImageCache.sizeOf in kilobytes, so the
 * limit given at construction is a kilobyte budget, and every removed entry is handed back to the
 * owner.
 */
package com.calvilio.util.image;

import android.util.LruCache;

import com.calvilio.request.DrawableHolder;

/** The memory part of an ImageCache, sized in kilobytes. */
final class ImageLruCache extends LruCache<String, DrawableHolder> {
    final ImageCache owner;

    ImageLruCache(ImageCache owner, int maxKb) {
        super(maxKb);
        this.owner = owner;
    }

    @Override
    protected final int sizeOf(String key, DrawableHolder value) {
        return ImageCache.sizeOf(value);
    }

    @Override
    protected final void entryRemoved(boolean evicted, String key, DrawableHolder oldValue, DrawableHolder newValue) {
        owner.onEvicted(oldValue);
    }
}
