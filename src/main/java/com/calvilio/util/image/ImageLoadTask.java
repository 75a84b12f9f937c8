package com.calvilio.util.image;

import android.widget.ImageView;

import com.app.AppLogger;
import com.calvilio.request.DrawableHolder;
import com.app.util.BackgroundTask;

import java.lang.ref.WeakReference;

/**
 * The actual async task that will process the image.
 */
public final class ImageLoadTask extends BackgroundTask {
    /**
     * Written under the task's own lock when work starts. Other threads read it under the same
     * lock.
     */
    Object data;

    private final int height;
    private final int width;
    final ImageWorker imageWorker;
    private final WeakReference<ImageView> imageViewRef;

    /**
     * background task for asynchronous image loading
     */
    public ImageLoadTask(ImageWorker imageWorker, ImageView imageView, int width, int height) {
        super();
        this.imageWorker = imageWorker;
        imageViewRef = new WeakReference<ImageView>(imageView);
        this.width = width;
        this.height = height;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return processImage(params);
    }

    @Override
    protected final void onCancelled(Object value) {
        super.onCancelled((DrawableHolder) value);
        // wake any task waiting on paused work
        synchronized (imageWorker.pauseWorkLock) {
            imageWorker.pauseWorkLock.notifyAll();
        }
    }

    /**
     * Once the image is processed, associates it to the imageView
     */
    @Override
    protected final void onPostExecute(Object value) {

        DrawableHolder result = (DrawableHolder) value;

        // if cancel was called on this task or the "exit early" flag
        // is set then we're done
        if (cancelled.get() || imageWorker.exitTasksEarly) {
            result = null;
        }

        final ImageView imageView = getAttachedImageView();
        if (result != null && imageView != null) {
            imageWorker.setImageWithFade(imageView, result, data);
        }

    }

    private DrawableHolder processImage(Object... params) {
        synchronized (this) {
            // Recorded under the lock, so another thread checking this task can tell started work
            // apart from unstarted work.
            data = params[0];
        }
        final String dataString = String.valueOf(data);
        DrawableHolder bitmap = null;

        // Wait here if work is paused and the task is not cancelled
        synchronized (imageWorker.pauseWorkLock) {
            // The loop rechecks the flags after every wakeup. An InterruptedException is ignored
            // and the wait resumes.
            while (imageWorker.pauseWork && !cancelled.get()) {
                try {
                    imageWorker.pauseWorkLock.wait();
                } catch (InterruptedException e) {
                }
            }
        }

        // If the image cache is available and this task has not been cancelled and the ImageView that was originally bound to
        // this task is still bound back to this task and our "exit early" flag is not set then try and fetch the bitmap from the
        // cache
        if (imageWorker.cache != null && !cancelled.get() && getAttachedImageView() != null && !imageWorker.exitTasksEarly) {
            bitmap = imageWorker.cache.get(dataString);
        }

        // If the bitmap was not found in the cache and this task has not been cancelled and the ImageView that was originally
        // bound to this task is still bound back to this task and our "exit early" flag is not set, then call the main process
        // method (as defined by a subclass)
        if (bitmap == null && !cancelled.get() && getAttachedImageView() != null && !imageWorker.exitTasksEarly) {
            try {
                bitmap = imageWorker.processBitmap(data, width, height);
            } catch (OutOfMemoryError e) {
                // After an out-of-memory failure, the cache is cleared and processing is retried
                // once. Without a cache there is no retry and no result.
                AppLogger.logErrorWithCause(e, "Out of memory processing image");

                // clear the cache to free memory and try once more
                if (imageWorker.cache != null) {

                    imageWorker.cache.clear();

                    // attempt to reprocess the bitmap
                    try {
                        bitmap = imageWorker.processBitmap(data, width, height);
                    } catch (OutOfMemoryError retryError) {
                        // give up and return no result
                    }
                }
            }
        }

        // If the bitmap was processed and the image cache is available, then add the processed
        // bitmap to the cache for future use. Note we don't check if the task was cancelled
        // here, if it was, and the thread is still running, we may as well add the processed
        // bitmap to our cache as it might be used again in the future
        if (bitmap != null && imageWorker.cache != null) {
            imageWorker.cache.put(dataString, bitmap);
        }

        return bitmap;
    }
    
    // get ImageView if it has been assigned to the task and return if this task has been assigned elsewhere by imageWorker
    private ImageView getAttachedImageView() {
    	final ImageView imageView = imageViewRef.get();
    	final ImageLoadTask bitmapWorkerTask = ImageWorker.getBitmapWorkerTask(imageView);

    	// The view counts as attached only while its drawable still refers to this task.
    	if (this == bitmapWorkerTask) {
    		return imageView;
    	}

    	return null;
    }
}
