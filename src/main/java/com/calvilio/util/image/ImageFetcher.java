package com.calvilio.util.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;

import com.app.Alaska;
import com.app.AppLogger;
import com.calvilio.request.DrawableHolder;
import com.app.ui.AnimatedDrawable;
import com.app.util.ActivityUtils;
import com.app.util.IoUtils;
import com.app.util.StringUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Loads a drawable for a URL or local path, trying an animated drawable first and falling back to
 * a bitmap decoded to the requested size.
 */
public class ImageFetcher extends ImageWorker {

    // Largest source size, in bytes, that is tried as an animated drawable
    private int maxInMemorySize = 524288;

    // Local files are decoded into reused bitmaps where possible.
    private boolean reuseBitmaps = true;

    /**
     * Initialize the task with the square side size
     *
     * @param size  the width and height
     */
    public ImageFetcher(Activity activity, int size) {
        super(activity);
        setSize(size, size);
    }

    /**
     * Initialize the task with the requested size
     *
     * @param reqWidth  the requested width
     * @param reqHeight the requested height
     */
    public ImageFetcher(Activity activity, int reqWidth, int reqHeight) {
        super(activity);
        setSize(reqWidth, reqHeight);
    }

    /**********************************************************************************************/
    //region Size

    private void setSize(int reqWidth, int reqHeight) {
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
    }

    //endregion

    /**********************************************************************************************/
    //region Processing

    private DrawableHolder loadDrawableFromSource(String resultStr) {
        Uri resultUri = Uri.parse(resultStr);
        // The whole remote resource is held in this array. Only arrays up to maxInMemorySize bytes
        // are tried as an animated drawable.
        byte[] gifBytes = null;
        DrawableHolder result = null;

        // http/https means the source is a remote resource. Otherwise, it should be a local one
        boolean useNetwork = "http".equalsIgnoreCase(resultUri.getScheme())
                || "https".equalsIgnoreCase(resultUri.getScheme());

        int size = 0;
        if (useNetwork) {
            // The first branch reads through listener.loadBytes and the second opens a plain
            // URLConnection. Which one runs is decided by ActivityUtils.failsCheck on listener !=
            // null.
            if (!ActivityUtils.failsCheck(listener != null, "No HttpLoader set for this ImageFetcher")) {
                try {
                    gifBytes = listener.loadBytes(new URL(resultStr));
                    size = gifBytes.length;
                } catch (MalformedURLException e) {
                    AppLogger.logException(e);
                } catch (IOException e) {
                    AppLogger.logException(e);
                }
            } else {
                try {
                    URLConnection c = new URL(resultStr).openConnection();
                    // getContentLength returns -1 when the length is unknown, so the check below
                    // uses the length of the bytes actually read.
                    size = c.getContentLength();
                    InputStream in = new BufferedInputStream(c.getInputStream());
                    try {
                        gifBytes = IoUtils.readBytes(in, size);
                    } finally {
                        IoUtils.closeQuietly(in);
                    }
                } catch (MalformedURLException e) {
                    AppLogger.logException(e);
                } catch (IOException e) {
                    AppLogger.logException(e);
                }
            }
        } else {
            File gifFile = new File(resultStr);
            // The length is compared as a long before the int cast, so a file of 2 GB or more
            // cannot wrap to a small or negative int and pass the limit.
            if (gifFile.length() < Integer.MAX_VALUE && (int) gifFile.length() <= maxInMemorySize) {
                final AnimatedDrawable gifDrawable = AnimatedDrawable.fromFile(resultUri.getPath());
                if (gifDrawable != null) {
                    // A local file that yields an animated drawable returns here and never reaches
                    // the bitmap decode.
                    return new DrawableHolder(gifDrawable);
                }
            }
        }

        //try to process as gif first
        if (gifBytes != null && gifBytes.length <= maxInMemorySize) {
            // Only network sources have bytes at this point, because the local branch leaves
            // gifBytes null.
            final AnimatedDrawable gifDrawable = AnimatedDrawable.fromBytes(gifBytes);
            if (gifDrawable != null) {
                return new DrawableHolder(gifDrawable);
            }
        }

        if (useNetwork) {
            if (gifBytes != null) {
                InputStream gifInput = new ByteArrayInputStream(gifBytes);
                File tempFile = null;
                FileOutputStream fos = null;

                try {
                    // decodeRotatedBitmap takes a path, so the downloaded bytes are written to a
                    // temporary file in the cache directory. The finally block always deletes that
                    // file.
                    tempFile = File.createTempFile("img", null,
                            Alaska.getInstance().getCacheDir());
                    fos = new FileOutputStream(tempFile);
                    IoUtils.copy(gifInput, fos);

                    final Bitmap bitmap = ImageUtils.decodeRotatedBitmap(tempFile.getAbsolutePath(),
                            new Point(reqWidth, reqHeight), cache, true);
                    // The activity may be gone by now. Without its Resources, no holder is built
                    // and null is returned.
                    if (bitmap != null && activityRef.get() != null && activityRef.get().getResources() != null) {
                        result = new DrawableHolder(activityRef.get().getResources(), bitmap);
                    }
                } catch (IOException e) {
                    AppLogger.logException(e);
                } finally {
                    IoUtils.closeQuietly((Closeable) gifInput);
                    IoUtils.closeQuietly(fos);
                    if (tempFile != null)
                        tempFile.delete();
                }
            }
        } else {
            //not a network request
            try {
                final Bitmap bitmap = ImageUtils.decodeRotatedBitmap(resultUri.getPath(),
                        new Point(reqWidth, reqHeight), cache, reuseBitmaps);
                if (bitmap != null && activityRef.get() != null && activityRef.get().getResources() != null) {
                    result = new DrawableHolder(activityRef.get().getResources(), bitmap);
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }

        return result;
    }

    /**
     * The main processing method.
     *
     * @param data The image source, a URL or a local file path
     * @return The drawable
     */
    @Override
    protected DrawableHolder processBitmap(final Object data, int width, int height) {
        // These overwrite the sizes set by the constructor, so each call decodes to the size
        // passed with it.
        reqWidth = width;
        reqHeight = height;

        // A null source becomes the string "null" here.
        return loadDrawableFromSource(String.valueOf(data));
    }

    //endregion

    /**********************************************************************************************/
    //region Decoding

    public static Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {
        return decodeBitmap(filePath, reqWidth, reqHeight, null, true, true);
    }

    /**
     * Decode and sample down a bitmap from a file to the requested width and height.
     *
     * @param filePath  The full path of the file to decode
     * @param reqWidth  The requested width of the resulting bitmap
     * @param reqHeight The requested height of the resulting bitmap
     * @return A bitmap sampled down from the original with the same aspect ratio, or null on failure
     */
    public static Bitmap decodeBitmap(String filePath, int reqWidth, int reqHeight, ImageCache cache, boolean applyReuse,
                                      boolean useExif) {
        if (filePath == null || StringUtils.isBlank(filePath))
            return null;

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();

        // When the file has a non-empty EXIF thumbnail, the thumbnail is decoded instead of the
        // full image, and its bounds drive the sample size.
        final byte[] thumbnailBytes = useExif ? getExifThumbnail(filePath) : null;
        final boolean hasExisfDataThumbnail = thumbnailBytes != null && thumbnailBytes.length > 0;
        int inSampleSize = 1;

        options.inJustDecodeBounds = true;

        try {
            if (!hasExisfDataThumbnail) {
                InputStream input = null;
                try {
                    input = new FileInputStream(filePath);  // not caching input stream since it will be consumed
                    BitmapFactory.decodeStream(input, null, options);
                } catch (Exception ignored) {
                    AppLogger.logDebug("Failed to fetch bitmap", ignored);
                } finally {
                    if (input != null) {
                        try {
                            input.close();
                        } catch (Exception ignored) { }
                    }
                }
            }
            else {
                // A thumbnail-only bounds pass leaves outWidth and outHeight as the thumbnail's
                // size, not the full image's.
                BitmapFactory.decodeByteArray(thumbnailBytes, 0, thumbnailBytes.length, options);
            }
        } catch (OutOfMemoryError e) {
            // Running out of memory on the bounds pass gives null rather than an attempt at a full
            // decode.
            AppLogger.logInfo("ImageFetcher failed out of memory", e);
            return null;
        }

        // Calculate inSampleSize for the EXIF thumbnail if available
        if (hasExisfDataThumbnail) {
            inSampleSize = calculateInSampleSize(
                    options.outWidth,
                    options.outHeight,
                    reqWidth,
                    reqHeight);
        }

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        inSampleSize = calculateInSampleSize(
                options.outWidth,
                options.outHeight,
                reqWidth,
                reqHeight);

        InputStream input = null;
        Bitmap bitmap = null;
        try {
            if (hasExisfDataThumbnail) {
                options.inSampleSize = inSampleSize;

                // Bitmap reuse is never applied to GIF sources.
                if (applyReuse && ActivityUtils.supportsBitmapReuse() &&
                        !options.outMimeType.equals("image/gif")) {
                    ImageUtils.applyBitmapReuse(options, cache);
                }
                bitmap = BitmapFactory.decodeByteArray(thumbnailBytes, 0, thumbnailBytes.length, options);

                // A reuse candidate that the decoder did not return is recycled and cleared, so
                // the full-file attempt below starts without it.
                if (options.inBitmap != null && bitmap != options.inBitmap) {
                    options.inBitmap.recycle();
                    options.inBitmap = null;
                }
            }

            // Reached when there is no thumbnail, or when decoding the thumbnail gave null.
            if (bitmap == null) {
                if (hasExisfDataThumbnail) {
                    options.inJustDecodeBounds = true;
                    input = new FileInputStream(filePath);
                    BitmapFactory.decodeStream(input, null, options);
                    input.close();
                    options.inJustDecodeBounds = false;
                }
                // Try to reuse an existing bitmap through inBitmap when supported
                input = new FileInputStream(filePath);  // still not caching the stream as it will be consumed
                // outWidth and outHeight hold the full file's bounds here.
                options.inSampleSize = calculateInSampleSize(
                        options.outWidth,
                        options.outHeight,
                        reqWidth,
                        reqHeight);

                if (applyReuse && ActivityUtils.supportsBitmapReuse() &&
                        !options.outMimeType.equals("image/gif")) {
                    ImageUtils.applyBitmapReuse(options, cache);
                }

                bitmap = BitmapFactory.decodeStream(input, null, options);
                if (options.inBitmap != null && bitmap != options.inBitmap) {
                    options.inBitmap.recycle();
                    options.inBitmap = null;
                }
            }
        } catch (OutOfMemoryError e) {
            // Running out of memory, or any other failure, returns null and never throws to the
            // caller.
            AppLogger.logInfo("Unable to fetch bitmap", e);
            bitmap = null;
        } catch (Exception ignored) {
            AppLogger.logDebug("Failed to fetch bitmap", ignored);
            bitmap = null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception ignored) { }
            }
        }

        return bitmap;
    }

    //endregion

    /**********************************************************************************************/
    //region Util

    /**
     * Get the EXIF thumbnail bytes.
     *
     * @param filePath The fully qualified path of the file to check.
     * @return the thumbnail bytes, or null if there is no thumbnail or it can't be read.
     */
    private static byte[] getExifThumbnail(String filePath) {
        byte[] result = null;
        try {
            // A file ExifInterface cannot read counts as having no thumbnail. Callers also treat
            // an empty array as absent.
            final ExifInterface exif = new ExifInterface(filePath);
            if (exif.hasThumbnail()) {
                result = exif.getThumbnail();
            }
        } catch (IOException ignored) {
            result = null;
        }
        return result;
    }

    /**
     * Finds the sample size for the given dimensions with maintained aspect ratio.
     *
     * @param width                   Bitmap's original width
     * @param height                  Bitmap's original height
     * @param maxHorizontalResolution The reference width
     * @param maxVerticalResolution   The reference height
     * @return The sample size, at least 1
     */
    private static int calculateInSampleSize(int width, int height, int maxHorizontalResolution,
                                             int maxVerticalResolution) {
        // Raw height and width of image
        final int rawHeight = height;
        final int rawWidth = width;
        int inSampleSize = 1;

        // In case there is no meaningful information, just fetch the original one
        if (maxVerticalResolution == 0 || maxHorizontalResolution == 0) {
            // A zero requested side means no target, so the image is decoded at full size.
            return 1;
        }

        // Calculate ratios of height and width to requested height and width
        final float heightRatio = (float) rawHeight / maxVerticalResolution;
        // Example: a 4000x3000 source at 1000x1000 gives 4000*1000 > 1000*3000, so the height
        // ratio 3.0 is used and not 4.0. That keeps the short side at 1000 instead of 750.
        // BitmapFactory then rounds 3 down to the power of two 2.
        final float widthRatio = (float) rawWidth / maxHorizontalResolution;

        // Choose the smallest ratio as inSampleSize value
        inSampleSize = Math.round(rawWidth * maxVerticalResolution > maxHorizontalResolution * rawHeight
                ? heightRatio
                : widthRatio);

        // A source smaller than the request rounds to 0, for example 100/1000 = 0.1. The same
        // happens with the -1 sizes left by a failed bounds pass. Both are clamped to 1, so there
        // is never upscaling.
        if(inSampleSize <= 0)
            inSampleSize = 1;

        return inSampleSize;
    }

    //endregion

}
