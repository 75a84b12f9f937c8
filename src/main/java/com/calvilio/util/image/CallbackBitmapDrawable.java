package com.calvilio.util.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

/**
 * A custom Drawable that will be attached to the imageView while the work is in progress. Contains a reference to the actual
 * worker task, so that it can be stopped if a new binding is required, and makes sure that only the last started worker task can
 * bind its result.
 */
final class CallbackBitmapDrawable extends BitmapDrawable {
    /**
     * Held weakly so the drawable shown in a view does not keep a finished task alive. getTask
     * returns null after that.
     */
    private final WeakReference<ImageLoadTask> taskRef;

    public CallbackBitmapDrawable(Resources res, Bitmap bitmap, ImageLoadTask task) {
        super(res, bitmap);
        taskRef = new WeakReference<ImageLoadTask>(task);
    }

    public final ImageLoadTask getTask() {
        return taskRef.get();
    }
}
