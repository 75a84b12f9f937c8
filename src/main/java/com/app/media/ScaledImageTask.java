package com.app.media;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;

import com.app.AppLogger;
import com.app.ui.ObservingImageView;
import com.app.util.BackgroundTask;
import com.calvilio.request.DrawableHolder;
import com.calvilio.util.image.ImageUtils;

import java.io.File;
import java.io.IOException;

/**
 * Decodes a picture chosen for upload off the main thread, no larger than the device can show. A
 * picture that had to be shrunk is written to a new file, which then becomes the one to upload
 * (scaledPath, isScaled). The picture is then shown in the view.
 */
public class ScaledImageTask extends BackgroundTask<String, Void, DrawableHolder> {
    protected final Activity activity;
    protected final ObservingImageView imageView;
    protected String scaledPath;
    protected boolean isScaled;

    public ScaledImageTask(Activity activity, ObservingImageView imageView, String path) {
        this.activity = activity;
        this.imageView = imageView;
        this.scaledPath = path;
    }

    public final void startTask(String... params) {
        execute(params);
    }

    @Override
    protected final DrawableHolder doInBackground(String... params) {
        int maxSide = ImageUtils.getMaxBitmapDimension(activity);
        Bitmap bitmap = ImageUtils.decodeRotatedBitmap(scaledPath, new Point(maxSide, maxSide), null, false);
        if (bitmap == null) {
            return null;
        }
        if (bitmap.getWidth() >= maxSide || bitmap.getHeight() >= maxSide || new File(scaledPath).length() > 32768) {
            String path = ImageUtils.createImagePath(activity, false);
            try {
                ImageUtils.compressBitmapToFile(bitmap, path, false);
                scaledPath = path;
                isScaled = true;
            } catch (IOException e) {
                AppLogger.logError(e);
            }
        }
        return new DrawableHolder(activity.getResources(), bitmap);
    }

    @Override
    protected final void onPostExecute(DrawableHolder image) {
        if (image != null) {
            showImage(image);
        }
    }

    /** Shows the decoded picture; subclasses update their screen around it. */
    protected void showImage(DrawableHolder image) {
        imageView.setObservableImage(image);
    }
}
