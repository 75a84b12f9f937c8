/*
 * Downloads one image URL on a background thread and reads the whole response into bytes. If a
 * positive width and height were given, it first tries an animated drawable and otherwise decodes
 * a sampled bitmap through the ImageCache. With no size, it wraps the raw bytes directly. Failures
 * produce a null result: exceptions are logged, and an out-of-memory error clears the cache if one
 * was supplied. A non-null result is published to the optional ObservableValue when the task
 * completes.
 */
package com.app.util;

import android.content.Context;

import com.app.AppLogger;
import com.calvilio.request.DrawableHolder;
import com.app.ui.AnimatedDrawable;
import com.calvilio.util.image.BitmapUtils;
import com.calvilio.util.image.ImageCache;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

@Deprecated
public class ImageLoadTask extends BackgroundTask<String, Void, DrawableHolder> {

    protected final ObservableValue<DrawableHolder> listener;
    private final Context context;
    private final int reqWidth;
    private final int reqHeight;
    private final ImageCache transformer;

    public ImageLoadTask(final Context context) {
        this(context, null);
    }

    public ImageLoadTask(final Context context, final ObservableValue<DrawableHolder> listener) {
        // Takes the chain that ends with sizes of -1 and no cache, which selects the raw-bytes
        // branch in doInBackground.
        this(context, listener, (byte) 0);
    }

    private ImageLoadTask(final Context context, final ObservableValue<DrawableHolder> listener, final byte flag) {
        this(context, listener, -1, -1, null);
    }

    /**
     * The height comes before the width in this parameter list. The fields still store each value
     * under its own name.
     */
    public ImageLoadTask(final Context context, final ObservableValue<DrawableHolder> listener, final int reqHeight, final int reqWidth,
            final ImageCache transformer) {
        this.listener = listener;
        this.context = context;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
        this.transformer = transformer;
    }

    @Override
    protected DrawableHolder doInBackground(final String... urls) {
        // The caller must pass at least one URL. Only the first one is loaded.
        final String url = urls[0];
        DrawableHolder drawable = null;
        try {
            final URL sourceUrl = new URL(url);
            final URLConnection uConn = sourceUrl.openConnection();

            final InputStream in = uConn.getInputStream();
            byte[] imageBytes;
            try {
                imageBytes = IoUtils.readBytes(in, uConn.getContentLength());
            } finally {
                // Closing in finally releases the stream even when readBytes throws.
                in.close();
            }

            // Both sizes must be positive. The shorter constructors pass -1, for example, so their
            // tasks always take the else branch.
            if (reqWidth > 0 && reqHeight > 0) {
                AnimatedDrawable anim = AnimatedDrawable.fromBytes(imageBytes);
                drawable = anim != null ? new DrawableHolder(anim) : new DrawableHolder(context.getResources(), BitmapUtils
                        .decodeSampledBitmap(imageBytes, reqHeight, reqWidth, transformer, false, true));
            } else {
                drawable = new DrawableHolder(context.getResources(), imageBytes);
            }
        } catch (Exception e) {
            AppLogger.logError(e);
        } catch (OutOfMemoryError e) {
            if (transformer != null) {
                transformer.clear();
            }
        }
        return drawable;
    }

    @Override
    protected void onPostExecute(final DrawableHolder drawable) {
        // A failed load returns null, so the listener is left unchanged rather than set to null.
        if (listener != null && drawable != null) {
            listener.setValue(drawable);
        }
    }
}
