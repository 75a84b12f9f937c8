/*
 * Background task that decodes the image file at the first given path through
 * ImageFetcher.decodeBitmap at the requested width and height with the given cache, then hands the
 * bitmap to its ImageLoader.
 */
package com.app.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.calvilio.util.image.ImageCache;
import com.calvilio.util.image.ImageFetcher;

/** Decodes an image file to a size on a worker thread and hands it to its loader. */
final class ImageDecodeTask extends BackgroundTask<String, Void, Bitmap> {
    final ImageLoader owner;
    final ImageView view;
    final ImageCache cache;
    final int reqWidth;
    final int reqHeight;

    ImageDecodeTask(ImageLoader owner, ImageView view, ImageCache cache, int reqWidth, int reqHeight) {
        this.owner = owner;
        this.view = view;
        this.cache = cache;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
    }

    @Override
    protected final Bitmap doInBackground(String... paths) {
        return ImageFetcher.decodeBitmap(paths[0], reqWidth, reqHeight, cache, true, true);
    }

    @Override
    protected final void onPostExecute(Bitmap bitmap) {
        // The loader's show drops the result when this task is no longer its current one or the
        // bitmap is null, so a stale or failed decode leaves the view as it was.
        owner.show(this, view, cache, bitmap);
    }
}
