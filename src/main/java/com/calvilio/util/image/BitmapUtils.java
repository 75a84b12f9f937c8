package com.calvilio.util.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.widget.ImageView;

import com.calvilio.request.DrawableHolder;

import java.io.IOException;

/**
 * An image fetcher for lists of avatars, which can crop the images to circles, and the decoders of
 * image bytes to a requested size.
 */
public class BitmapUtils extends ImageFetcher {
    /** Crop each loaded image to a circle. */
    public boolean circular;
    /** Fade loaded images in. */
    public boolean animate = true;
    /** Shown while an image loads, when set. */
    public Bitmap placeholder;

    public BitmapUtils() {
        this(null, 0);
    }

    public BitmapUtils(Activity activity, int size) {
        super(activity, size);
    }

    @Override
    public void loadImage(Object data, ImageView imageView) {
        fadeIn = animate;
        if (placeholder != null) {
            placeholderBitmap = placeholder;
        }
        super.loadImage(data, imageView);
    }

    @Override
    protected DrawableHolder processBitmap(Object data, int width, int height) {
        DrawableHolder result = super.processBitmap(data, width, height);
        if (circular && result != null && result.getBitmapDrawable() != null && activityRef.get() != null) {
            Bitmap round = cropCircle(result.getBitmapDrawable().getBitmap());
            result = new DrawableHolder(activityRef.get().getResources(), round);
        }
        return result;
    }

    /** Drops the images held in memory. */
    public final void flushCache() {
        clearCache();
    }

    public final void closeCache() {
        clearCache();
        cache = null;
    }

    /** Stops loading: running loads end early and the cache is closed. */
    public final void shutdown() {
        exitTasksEarly = true;
        unpauseWork();
        closeCache();
    }

    private static Bitmap cropCircle(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }

    /**
     * Decodes the bytes sampled down to about the requested size; with fitToSize the result is also
     * scaled to fit inside it. Returns null when the bytes cannot be decoded.
     */
    public static Bitmap decodeScaled(byte[] bytes, int reqWidth, int reqHeight, ImageCache cache, boolean applyReuse,
            boolean fitToSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = ImageUtils.calculateInSampleSize(new Point(options.outWidth, options.outHeight),
                new Point(reqWidth, reqHeight));
        options.inJustDecodeBounds = false;
        if (applyReuse) {
            ImageUtils.applyBitmapReuse(options, cache);
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (bitmap == null || !fitToSize || reqWidth <= 0 || reqHeight <= 0
                || (bitmap.getWidth() <= reqWidth && bitmap.getHeight() <= reqHeight)) {
            return bitmap;
        }
        float scale = Math.min((float) reqWidth / bitmap.getWidth(), (float) reqHeight / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    public static Bitmap decodeSampledBitmap(byte[] bytes, int reqHeight, int reqWidth, ImageCache cache, boolean applyReuse,
            boolean fitToSize) throws IOException {
        return decodeScaled(bytes, reqWidth, reqHeight, cache, applyReuse, fitToSize);
    }
}
