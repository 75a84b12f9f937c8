package com.app.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.calvilio.request.DrawableHolder;
import com.calvilio.util.image.ImageCache;

import org.json.JSONObject;

/**
 * The first image of a post: its identifiers and size from the post's JSON, and loading it, decoded
 * to the requested size off the main thread, into an image view. Decoded images are kept in the
 * given cache.
 */
public final class ImageLoader implements ImageRequest {
    public final String channelUri;
    public final String postId;
    /** The image's identifier in the post. */
    public final String imageUri;
    /** The local file of the image, once it is on the device. */
    public final String imagePath;
    /** Where the image can be opened from: its local file, else its identifier. */
    public final String resolvedUri;
    public final String mimeType;
    public final int width;
    public final int height;

    private ImageDecodeTask task;

    ImageLoader(JSONObject image, String channelUri, String postId) {
        this.channelUri = channelUri;
        this.postId = postId;
        this.imageUri = image.optString("imageId", null);
        this.imagePath = image.optString("imagePath", "");
        this.resolvedUri = StringUtils.isBlank(imagePath) ? imageUri : imagePath;
        this.mimeType = image.optString("mimeType", "image/jpeg");
        this.width = image.optInt("width", 0);
        this.height = image.optInt("height", 0);
    }

    /** Shows the image in the view, from the cache or else decoded on a worker thread. */
    public final void load(ImageView view, ImageCache cache, int reqWidth, int reqHeight) {
        cancel();
        if (StringUtils.isBlank(imagePath)) {
            return;
        }
        DrawableHolder cached = cache != null ? cache.get(imagePath) : null;
        if (cached != null) {
            view.setImageDrawable(cached.drawable);
            return;
        }
        task = new ImageDecodeTask(this, view, cache, reqWidth, reqHeight);
        task.execute(imagePath);
    }

    /** As load; the image is not animated in either case, so the flag only documents the call. */
    public final void load(ImageView view, ImageCache cache, int reqWidth, int reqHeight, boolean limitedAnimation) {
        load(view, cache, reqWidth, reqHeight);
    }

    @Override
    public final void loadInto(ImageView view, ImageCache cache, int reqWidth, int reqHeight) {
        load(view, cache, reqWidth, reqHeight);
    }

    public final void loadImage(ImageView view, ImageCache cache, int reqWidth, int reqHeight) {
        load(view, cache, reqWidth, reqHeight);
    }

    public final void display(ImageView view, ImageCache cache, int reqWidth, int reqHeight) {
        load(view, cache, reqWidth, reqHeight);
    }

    /** Stops a running load; its result is not shown. */
    public final void cancel() {
        if (task != null) {
            task.cancelTask();
            task = null;
        }
    }

    public final void clear() {
        cancel();
    }

    final void show(ImageDecodeTask from, ImageView view, ImageCache cache, Bitmap bitmap) {
        if (from != task || bitmap == null) {
            return;
        }
        task = null;
        DrawableHolder holder = new DrawableHolder(new BitmapDrawable(view.getResources(), bitmap));
        if (cache != null) {
            cache.put(imagePath, holder);
        }
        view.setImageDrawable(holder.drawable);
    }
}
