package com.calvilio.util.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.calvilio.request.DrawableHolder;

import java.lang.ref.SoftReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A memory cache of decoded images, keyed by their source, sized as a share of the heap. Bitmaps
 * that leave it are kept softly so that a later decode can reuse their memory.
 */
public final class ImageCache {
    private final ImageLruCache memoryCache;
    final Set<SoftReference<Bitmap>> reusableBitmaps = new HashSet<SoftReference<Bitmap>>();

    private ImageCache(ImageOptions options) {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
        memoryCache = new ImageLruCache(this, Math.max(1, Math.round(maxKb * options.memoryFraction)));
    }

    public static ImageCache create(ImageOptions options, Context context) {
        return new ImageCache(options);
    }

    public static ImageCache newInstance(ImageOptions options, Context context) {
        return create(options, context);
    }

    public final DrawableHolder get(String key) {
        return key == null ? null : memoryCache.get(key);
    }

    public final void put(String key, DrawableHolder value) {
        if (key != null && value != null && memoryCache.get(key) == null) {
            memoryCache.put(key, value);
        }
    }

    public final void clear() {
        memoryCache.evictAll();
    }

    /** The cache holds no activity; the images shown by a leaving one are dropped. */
    public final void clearActivity(Activity activity) {
        clear();
    }

    public final void release(Activity activity) {
        clearActivity(activity);
    }

    public final void stop() {
        clear();
        synchronized (reusableBitmaps) {
            reusableBitmaps.clear();
        }
    }

    /**
     * A bitmap no longer cached that the decode described by the options can write into, or null.
     */
    public final Bitmap getReusableBitmap(BitmapFactory.Options options) {
        synchronized (reusableBitmaps) {
            for (Iterator<SoftReference<Bitmap>> it = reusableBitmaps.iterator(); it.hasNext();) {
                Bitmap candidate = it.next().get();
                if (candidate == null || !candidate.isMutable()) {
                    it.remove();
                } else if (canReuse(candidate, options)) {
                    it.remove();
                    return candidate;
                }
            }
        }
        return null;
    }

    private static boolean canReuse(Bitmap candidate, BitmapFactory.Options options) {
        int sample = Math.max(1, options.inSampleSize);
        int width = options.outWidth / sample;
        int height = options.outHeight / sample;
        return width * height * 4 <= candidate.getAllocationByteCount();
    }

    final void onEvicted(DrawableHolder value) {
        if (value.drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) value.drawable).getBitmap();
            if (bitmap != null && bitmap.isMutable()) {
                synchronized (reusableBitmaps) {
                    reusableBitmaps.add(new SoftReference<Bitmap>(bitmap));
                }
            }
        }
    }

    /** Size of an entry in kilobytes; drawables that are not bitmaps count as one. */
    static int sizeOf(DrawableHolder value) {
        if (value.drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) value.drawable).getBitmap();
            if (bitmap != null) {
                return Math.max(1, bitmap.getByteCount() / 1024);
            }
        }
        return 1;
    }
}
