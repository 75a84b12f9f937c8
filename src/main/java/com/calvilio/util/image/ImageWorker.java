package com.calvilio.util.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.app.AppLogger;
import com.calvilio.request.DrawableHolder;
import com.app.ui.ObservingImageView;
import com.app.util.ActivityUtils;
import com.app.util.BackgroundTask;
import com.app.util.HttpLoader;
import com.app.util.ObservableValue;
import com.google.common.base.Optional;

import java.lang.ref.WeakReference;

/**
 * This class wraps up completing some arbitrary long running work when loading a bitmap to an ImageView. It handles things like
 * using a cache, running the work in a background thread and setting a placeholder image.
 */
public abstract class ImageWorker {

    /**
     * optional loading listener
     */
    protected HttpLoader listener;

    /**
     * placeholder bitmap shown while an image loads
     */
    public Bitmap placeholderBitmap;

    /**
     * Image Cache
     */
    public ImageCache cache;

    /**
     * requested dimension used when decoding the placeholder resource
     */
    protected int reqHeight;

    /**
     * requested dimension used when decoding the placeholder resource
     */
    protected int reqWidth;

    /**
     * whether the image should fade in as it loads
     */
    public boolean fadeIn = true;

    /**
     * when set, running tasks skip loading and don't set their result
     */
    public boolean exitTasksEarly = false;

    /**
     * when set, loading tasks wait until work is unpaused
     */
    protected boolean pauseWork = false;
    /**
     * Guards pauseWork. Paused load tasks wait on this lock, and unpauseWork and cancellation
     * notify it.
     */
    final Object pauseWorkLock = new Object();

    /**
     * Determines whether the image worker is currently enabled
     */
    public boolean enabled = true;

    /**
     * activity which created this image worker
     */
    protected final WeakReference<Activity> activityRef;


    /**
     * Process the bitmap given the source resource and the desired width and height
     * 
     * @param data
     *            source to process
     * @param width
     *            width to make the processed bitmap
     * @param height
     *            to make the processed bitmap
     * @return the drawable that was created
     */
    protected abstract DrawableHolder processBitmap(Object data, int width, int height);

    /**
     * @param activity
     *            the activity that owns this image worker, it NEEDS to be the same activity the worker is used in.
     */
    protected ImageWorker(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

    /**
     * Load an image specified by the data parameter into an ImageView, sized to the view or, if the view has no size yet, to the
     * display.
     * 
     * @param data
     *            The URL of the image to download.
     * @param imageView
     *            The ImageView to bind the downloaded image to.
     */
    public void loadImage(Object data, ImageView imageView) {
        // determine the imageview width and height
        if (imageView.getWidth() > 0 && imageView.getHeight() > 0) {
            // An unmeasured view (zero size) is loaded at display size. Once the activity is gone
            // nothing is loaded.
            loadImageWithSize(data, imageView, imageView.getWidth(), imageView.getHeight());
        } else if (activityRef.get() != null && activityRef.get().getResources() != null) {
            DisplayMetrics dm = activityRef.get().getResources().getDisplayMetrics();
            loadImageWithSize(data, imageView, dm.widthPixels, dm.heightPixels);
        }
    }

    /**
     * Load an image specified by the data parameter into an ImageView. If the image is found in the cache, it is set immediately,
     * otherwise a background task will be created to asynchronously load the bitmap.
     * 
     * @param data
     *            The URL of the image to download.
     * @param imageView
     *            The ImageView to bind the downloaded image to.
     * @param width
     *            the width to use for scaling the image for efficient storage/loading
     * @param height
     *            the height to use for scaling the image for efficient storage/loading
     */
    public final void loadImageWithSize(Object data, ImageView imageView, int width, int height) {
        // Null data is ignored, and the view keeps whatever it already shows.
        if (data == null) {
            return;
        }

        ActivityUtils.checkArgument(width > 0 && height > 0,
                String.format("Unsafe to decode images with a height or width less than or equal to zero %dW x %dH", width, height));

        DrawableHolder value = null;

        // if the image cache is available use it to attempt to get it.
        if (cache != null) {
            // The cache key is String.valueOf(data), the same key the load task reads and writes.
            value = cache.get(String.valueOf(data));
        }

        // if the drawable is found in the cache, use it
        if (value != null) {
            if (imageView instanceof ObservingImageView) {
                ((ObservingImageView) imageView).setObservableImage(new ObservableValue(value));
            } else {
                Optional<Bitmap> bitmap = ImageUtils.resultToBitmap(value);
                imageView.setImageBitmap(bitmap.isPresent() ? bitmap.get() : null);
            }
        } else if (cancelPotentialWork(data, imageView) && activityRef.get() != null && activityRef.get().getResources() != null) {
            // Otherwise run the task as the drawable isn't already set
            final ImageLoadTask task = new ImageLoadTask(this, imageView, width, height);
            final CallbackBitmapDrawable callbackBitmapDrawable = new CallbackBitmapDrawable(activityRef.get().getResources(),
                    placeholderBitmap, task);
            // The placeholder must be set before the task runs. The task finds its view only while
            // the view's drawable still points back to it.
            imageView.setImageDrawable(callbackBitmapDrawable);

            task.executeOnExecutor(BackgroundTask.executor, data);
        }
    }

    /**
     * Load the placeholder bitmap from a resource.
     * 
     * @param resId
     *            the resource id of the image to load
     */
    public final void loadImageResource(int resId) {

        if (activityRef.get() == null || activityRef.get().getResources() == null) {
            return;
        }

        try {
            if (reqWidth > 0 && reqHeight > 0) {
                // The cached placeholder is sampled to the requested dimensions only when both are
                // positive. An OutOfMemoryError leaves the previous placeholder in place.
                placeholderBitmap = ImageUtils.decodeSampledResource(activityRef.get().getResources(), resId, reqHeight, reqWidth);
            } else {
                placeholderBitmap = BitmapFactory.decodeResource(activityRef.get().getResources(), resId);
            }
        } catch (OutOfMemoryError e) {
            if (reqWidth > 0 && reqHeight > 0) {
                AppLogger.logErrorMessage("Cannot load resource image with best scale");
            } else {
                AppLogger.logErrorMessage("Cannot load resource image without scale, maybe we should scale?");
            }
        }
    }

    /**
     * Adds an {@link ImageCache} to this {@link ImageWorker}.
     * 
     * @param imageCacheParams
     *            The cache parameters to use for the image cache.
     */
    public final void setImageCache(ImageOptions imageCacheParams) {
        if (activityRef.get() != null) {
            // No cache is created once the activity reference has been cleared.
            cache = ImageCache.newInstance(imageCacheParams, activityRef.get());
        }
    }

    /**
     * Sets the loading listener.
     * 
     * @param listener
     *            the http loader
     */
    public final void setLoadingListener(HttpLoader listener) {
        this.listener = listener;
    }

    // The same operations under the names the screens use.
    public final void setPlaceholder(int resId) {
        loadImageResource(resId);
    }

    public final void setOptions(ImageOptions options) {
        setImageCache(options);
    }

    public final void setHttpLoader(HttpLoader loader) {
        setLoadingListener(loader);
    }

    public final void release(Activity activity) {
        removeActivity(activity);
    }

    public final void load(Object data, ImageView imageView) {
        loadImage(data, imageView);
    }

    public final void loadImage(Object data, ImageView imageView, int width, int height) {
        loadImageWithSize(data, imageView, width, height);
    }

    /**
     * @return the loading listener or null if not set
     */
    public final HttpLoader getLoadingListener() {
        return listener;
    }

    /**
     * Called when the processing is complete and the final bitmap should be set on the ImageView.
     * 
     * @param imageView
     *            The ImageView to bind the bitmap to.
     * @param image
     *            The result to bind to the ImageView.
     * 
     * @param data
     *            The data being processed
     */
    protected void setImageWithFade(ImageView imageView, DrawableHolder image, Object data) {
        // Observing image views get the holder itself. The fade applies only to bitmap drawables
        // and lasts 200 ms.
        if (imageView instanceof ObservingImageView) {
            ((ObservingImageView) imageView).setObservableImage(image);
        } else if (fadeIn && image.getBitmapDrawable() != null) {
            TransitionDrawable td = new TransitionDrawable(new Drawable[] { new ColorDrawable(android.graphics.Color.TRANSPARENT),
                    image.getBitmapDrawable() });

            imageView.setImageDrawable(td);
            td.startTransition(200);
        } else {
            Optional<Bitmap> bitmap = ImageUtils.resultToBitmap(image);
            imageView.setImageBitmap(bitmap.isPresent() ? bitmap.get() : null);
        }
    }

    /**
     * Returns true if the current download has been canceled or if there was no download in progress on this image view. Returns
     * false if the download in progress deals with the same url. The download is not stopped in that case.
     */
    private static boolean cancelPotentialWork(Object data, ImageView imageView) {
        final ImageLoadTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

        if (bitmapWorkerTask != null) {
            final Object bitmapData;
            // Locks on the task, matching the lock under which the task records its data when it
            // starts.
            synchronized (bitmapWorkerTask) {
                bitmapData = bitmapWorkerTask.data;
            }
            // If bitmapData is not yet set or it differs from the new data
            if (bitmapData == null || !bitmapData.equals(data)) {
                // Cancel previous task
                bitmapWorkerTask.cancelTask();
            } else {
                // The same work is already in progress
                return false;
            }
        }
        // No task associated with the ImageView, or an existing task was cancelled
        return true;
    }

    /**
     * @param imageView
     *            Any imageView
     * @return Retrieve the currently active work task (if any) associated with this imageView. null if there is no such task.
     */
    public static ImageLoadTask getBitmapWorkerTask(ImageView imageView) {
        // Returns null when the view's drawable is not a placeholder, or when the placeholder's
        // weakly held task has already been collected.
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();

            // get the callback drawable the drawable is set to when its begining async load from the image worker
            if (drawable instanceof CallbackBitmapDrawable) {
                final CallbackBitmapDrawable downloadedDrawable = (CallbackBitmapDrawable) drawable;

                // get the image worker task used for this load from the callback drawable
                return downloadedDrawable.getTask();
            }
        }

        return null;
    }

    /**
     * Resumes paused work and wakes any waiting tasks
     */
    public final void unpauseWork() {
        synchronized (pauseWorkLock) {
            pauseWork = false;

            if (!pauseWork) {
                // Wakes every task blocked in the paused-work wait so it can recheck the flag.
                pauseWorkLock.notifyAll();
            }
        }
    }

    /**
     * Removes the activity reference from this image worker and from its cache
     * 
     * @param activity
     *            the activity to remove reference to
     */
    public final void removeActivity(Activity activity) {
        // Clears the reference only if the activity passed in is the one this worker holds.
        if (activity != null && activityRef.get() != null && activityRef.get().equals(activity)) {
            AppLogger.logDebug("Image Worker - removing reference");
            activityRef.clear();

            if (cache != null) {
                cache.clearActivity(activity);
            }
        }
    }

    /**
     * clear the cache for this worker
     */
    public final void clearCache() {
        if (cache != null) {
            cache.clear();
        }
    }
}
