package com.calvilio.util.image;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.app.AppLogger;
import com.app.R;
import com.calvilio.request.DrawableHolder;
import com.app.ui.AnimatedDrawable;
import com.app.util.ActivityUtils;
import com.app.util.FileUtils;
import com.app.util.IoUtils;
import com.app.util.StorageUtils;
import com.app.util.StringUtils;
import com.cropimage.n;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.NonReadableChannelException;
import java.nio.channels.NonWritableChannelException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Common functions for manipulating bitmap images
 * 
 */
public final class ImageUtils {

    /**
     * Get the path to use for an image attachment on post.
     * 
     * @param context
     *            application context
     * @param isGif
     *            whether this is a gif
     * @return A full file path to a valid image location
     */
    public static String createImagePath(Context context, boolean isGif) {
        // The file name is the current time in milliseconds, and the extension follows the gif
        // flag only, not the image content.
        File attachmentDir = StorageUtils.getImageDirectory(context);
        String fileExtension = isGif ? ".gif" : ".jpg";
        return attachmentDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + fileExtension;
    }

    /**
     * Save the image locally to the gallery.
     * 
     * @param originalPath
     *            The path the image was saved to on disk.
     * @param context
     *            app context.
     * @param mime
     *            the mime type of the image
     * 
     */
    public static void saveImageToGallery(String originalPath, Context context, String mime) {
        // A missing path or context does nothing and shows no toast.
        if (originalPath == null || context == null) {
            return;
        }

        Uri contentUri = getOutputUri(mime);
        try {
            // Read and write channel failures get their own toasts; any other IOException gets the
            // generic one. Each failure returns before the media scan, so the gallery is notified
            // only after a full copy.
            FileUtils.copyFile(originalPath, contentUri.getPath());
        } catch (NonReadableChannelException e) {
            ActivityUtils.showToast(context, context.getString(R.string.save_picture_to_gallery_source_error));
            AppLogger.logError(e);
            return;
        } catch (NonWritableChannelException e) {
            ActivityUtils.showToast(context, context.getString(R.string.save_picture_to_gallery_space_error));
            AppLogger.logError(e);
            return;
        } catch (IOException e) {
            ActivityUtils.showToast(context, context.getString(R.string.save_picture_to_gallery_generic_error));
            AppLogger.logError(e);
            return;
        }
        scanMediaFile(context, contentUri);
        ActivityUtils.showToast(context, context.getString(R.string.save_picture_to_gallery_success));
    }

    /**
     * Retrieves the absolute real filesystem path to the file represented by a URL.
     * 
     * @param context
     *            application context
     * @param contentUri
     *            a URI specifying the location of the content to save.
     * @return the absolute real filesystem path
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        // Queries only the DATA column, which is the one read back below.
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = null;
        // On the main looper thread the query goes through CursorLoader.loadInBackground; on any
        // other thread it goes straight to the ContentResolver.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            cursor = new CursorLoader(context, contentUri, proj, null, null, null).loadInBackground();
        } else {
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        }
        if (cursor != null) {
            try {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // Only the first row is read.
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
                return contentUri.getPath();
            } finally {
                cursor.close();
            }
        } else {
            // With no cursor, the URI's own path is returned as is.
            return contentUri.getPath();
        }
    }

    /**
     * Create a file Uri for saving an image.
     * 
     * @return a Uri for a file that can be written to.
     */
    public static Uri getOutputUri(String mime) {
        File file = createOutputFile(mime);
        return file != null ? Uri.fromFile(file) : null;
    }

    /**
     * Create a File for saving the image.
     * 
     * @param mime
     *            the mime type of requested file object
     * @return a file object for an image
     */
    public static File createOutputFile(String mime) {
        // An unmounted external storage is only logged. The path is still built and returned.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            AppLogger.logDebug("no external media available.");
        }

        // Files go in a fixed subfolder of the shared public Pictures directory.
        final File mediaStorageDir = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "BBM FREE");

        // The result of mkdirs is not checked, so a directory that can't be created shows up later
        // as a failed write.
        mediaStorageDir.mkdirs();
        final String mediaStorageDirPath = mediaStorageDir.getPath();

        // set default name using date format
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String name = "IMG_" + timestamp;

        String extension;

        // Only the exact MIME string "image/gif" gets a .gif extension. Every other value,
        // including null, gets .jpg.
        if ("image/gif".equals(mime)) {
            extension = ".gif";
        } else {
            extension = ".jpg";
        }

        File output = new File(mediaStorageDirPath + File.separator + name + extension);
        return output;
    }

    /**
     * Notify the system to add the file to any media player that can use it.
     * 
     * @param context
     *            application context
     * @param contentUri
     *            a URI specifying the location of the content to save.
     */
    public static void scanMediaFile(Context context, Uri contentUri) {
        // Broadcasts the media scanner intent with the file Uri, so the file shows up in gallery
        // apps.
        Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * Crops the image on to square dimensions.
     * 
     * @param squarifyThis
     *            the bitmap to apply the operation on.
     * @return the bitmap the operation was performed on. Note that the input Bitmap is recycled if a new Bitmap has to be
     *         created.
     */
    public static Bitmap cropSquare(Bitmap squarifyThis) {

        // A null bitmap is logged and null is returned.
        if (squarifyThis == null) {
            AppLogger.logWarningMessage("ImageUtils.cropSquare. Bitmap is null return");
        } else {
            int x = 0;
            int y = 0;
            Bitmap newImage = null;

            int width = squarifyThis.getWidth();
            int height = squarifyThis.getHeight();

            // Keeps the centred square. For example, 400x300 gives x = (400 - 300) / 2 = 50, so
            // the 300x300 region starting at (50, 0) is kept.
            if (width > height) {
                x = (width - height) / 2;
                newImage = Bitmap.createBitmap(squarifyThis, x, y, height, height);
                // The source is recycled once the crop exists. Callers must not use the bitmap
                // they passed in after a crop.
                squarifyThis.recycle();
                squarifyThis = newImage;

                AppLogger.logVerbose("ImageUtils.cropSquare. Cropped height");

            } else if (height > width) {
                // For example, 300x500 gives y = (500 - 300) / 2 = 100, so the 300x300 region
                // starting at (0, 100) is kept.
                y = (height - width) / 2;
                newImage = Bitmap.createBitmap(squarifyThis, x, y, width, width);
                squarifyThis.recycle();
                squarifyThis = newImage;

                AppLogger.logVerbose("ImageUtils.cropSquare. Cropped width");
            }

        }

        // A bitmap that is already square is returned unchanged and not recycled.
        return squarifyThis;
    }

    /**
     * Compress the bitmap to a file with a 32KB max file size limit. If the bitmap is larger than the max limit then compress it
     * and proportionally scale it down until max limit is reached, else normal compression is performed.
     * 
     * @param bitmap
     *            the bitmap to compress and save to the file path {@code destinationFile}
     * 
     * @param destinationFile
     *            an absolute path to the destination of the compressed image file
     * 
     * @param crop
     *            should this image be cropped
     * 
     * @return true if regular compression is used or input bitmap has been scaled down to max limit required, else false
     * 
     * @throws IOException
     */
    public static boolean compressBitmapToFile(Bitmap bitmap, String destinationFile, boolean crop) throws IOException {
        // The limit is 32768 bytes, which is 32 KB.
        return compressBitmapToFileWithLimit(bitmap, destinationFile, crop, 32768L);
    }

    /**
     * Compress the bitmap to a file with a given max file size limit. If the bitmap is larger than the max limit then compress it
     * and proportionally scale it down until max limit is reached, else normal compression is performed.
     * 
     * @param bitmap
     *            the bitmap to compress and save to the file path {@code destinationFile}
     * @param destinationFile
     *            an absolute path to the destination of the compressed image file
     * @param crop
     *            should this image be cropped
     * @param maxSizeInBytes
     *            set the max file size limit
     * @return true if regular compression is used or input bitmap has been scaled down to max limit required, else false
     * @throws IOException
     */
    public static boolean compressBitmapToFileWithLimit(Bitmap bitmap, final String destinationFile, boolean crop,
            long maxSizeInBytes) throws IOException {

        // A null bitmap writes nothing and returns false.
        if (bitmap != null) {
            // crop the photo
            Bitmap croppedPhoto = null;
            if (crop) {
                croppedPhoto = ImageUtils.cropSquare(bitmap);
            } else {
                croppedPhoto = bitmap;
            }

            // The destination is deleted and recreated before every write, so each size check
            // reads only the latest attempt.
            File imageFile = new File(destinationFile);
            if (imageFile.exists()) {
                imageFile.delete();
            }
            imageFile.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(imageFile);

            // compress and write the cropped photo to the file created
            croppedPhoto.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.close();

            // This first pass is at quality 100. If its size is at or below the limit, the loop is
            // skipped and true is returned.
            long compressedSizeInBytes = imageFile.length();

            // specify initial variables for compression iterations
            boolean success = true;
            boolean scalableBitmap = true;
            int resizeFactor = 1;

            // Each pass tries qualities 90, 80, 70, 60 and 50 on the photo, then shrinks the input
            // bitmap. It stops when the quality-100 size of the shrunk image no longer exceeds the
            // limit, or when a dimension reaches 0.
            while (compressedSizeInBytes > maxSizeInBytes && scalableBitmap) {

                if (imageFile.exists()) {
                    imageFile.delete();
                }
                imageFile.createNewFile();
                fileOutputStream = new FileOutputStream(imageFile);

                // compress the bitmap from 90% to 50% quality and check if the resulting size is acceptable at each iteration
                int compressionQuality = 90;
                // The quality loop also stops at the first compress call that returns false.
                while (compressionQuality >= 50
                        && croppedPhoto.compress(Bitmap.CompressFormat.JPEG, compressionQuality, fileOutputStream)) {

                    fileOutputStream.flush();
                    fileOutputStream.close();

                    // reinitialize the image file
                    imageFile = new File(destinationFile);

                    // Here the file must be strictly smaller than the limit. The outer loop
                    // condition treats a size equal to the limit as fitting.
                    if (imageFile.length() < maxSizeInBytes) {
                        return success;
                    }

                    if (imageFile.exists()) {
                        imageFile.delete();
                    }
                    imageFile.createNewFile();
                    fileOutputStream = new FileOutputStream(imageFile);

                    // decrease quality by steps of 10 and recompress the image
                    compressionQuality -= 10;
                }

                fileOutputStream.flush();
                fileOutputStream.close();

                // scale down the input bitmap and recompress it once all compression quality values have been tried
                int scaledWidth = croppedPhoto.getWidth() / (resizeFactor * 2);
                int scaledHeight = croppedPhoto.getHeight() / (resizeFactor * 2);

                // A zero width or height ends the loop with false.
                if (scaledWidth > 0 && scaledHeight > 0) {

                    try {
                        // The filter flag is false, so scaling uses nearest-neighbour sampling.
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(croppedPhoto, scaledWidth, scaledHeight, false);

                        imageFile = new File(destinationFile);
                        if (imageFile.exists()) {
                            imageFile.delete();
                        }
                        imageFile.createNewFile();
                        fileOutputStream = new FileOutputStream(imageFile);

                        // compress and write the scaled down image bitmap to the file
                        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        fileOutputStream.flush();
                        fileOutputStream.close();

                        // set new variables for the next iteration
                        compressedSizeInBytes = imageFile.length();
                        resizeFactor++;

                    } catch (OutOfMemoryError e) {

                        // When scaling runs out of memory, a single quality-0 write of the photo
                        // is tried instead.
                        AppLogger.logErrorWithCause(e, "compress out of memory");

                        imageFile = new File(destinationFile);
                        if (imageFile.exists()) {
                            imageFile.delete();
                        }
                        imageFile.createNewFile();
                        fileOutputStream = new FileOutputStream(imageFile);

                        try {
                            // perform one last compression at zero quality for the photo
                            croppedPhoto.compress(Bitmap.CompressFormat.JPEG, 0, fileOutputStream);
                            fileOutputStream.flush();
                            fileOutputStream.close();

                            // Returns true only if the quality-0 file is under the limit. A second
                            // OutOfMemoryError returns false.
                            return imageFile.length() < maxSizeInBytes;
                        } catch (OutOfMemoryError e2) {
                            return false;
                        }
                    }
                } else {
                    // the input bitmap can't be scaled any further, so compression has failed
                    AppLogger.logWarningMessage("Cannot scale down image size further width %d, height %d", scaledWidth,
                            scaledHeight);
                    success = false;
                    scalableBitmap = false;
                }
            }

            return success;
        }

        return false;
    }

    /**
     * Decode an image at a reduced size and compress it in place to an acceptable file size.
     * 
     * @param imagePath
     *            the input image file to compress
     * @return true if the image was successfully compressed to an acceptable size else false
     */
    public static boolean compressImageInPlace(String imagePath) {
        // Decodes at about 320x320 and overwrites the same file with the compressed result, within
        // the 32768-byte limit.
        boolean success = false;
        try {
            // define the desired size of the image and decode it to a bitmap which will be read by the compressor
            Bitmap bitmap = decodeRotatedBitmap(imagePath, new Point(320, 320), null, true);

            // now compress
            success = compressBitmapToFileWithLimit(bitmap, imagePath, false, 32768L);
        } catch (IOException ioException) {
            // IO and null-pointer failures are logged and reported as false. The file may already
            // have been deleted or partly rewritten by then.
            AppLogger.logError(ioException);
        } catch (NullPointerException nullPointerException) {
            AppLogger.logError(nullPointerException);
        }

        return success;
    }

    /**
     * Decode the file into a bitmap with dimensions {@code desiredSize} and correct the rotation of the image if required
     * 
     * @param imagePath
     *            the path of the file
     * @param desiredSize
     *            the desired point size of the image decoded
     * @param imageCache
     *            the image cache passed to the decoder
     * @param trimMargins
     *            flag passed to the decoder
     * @return the bitmap decoded
     */
    public static Bitmap decodeRotatedBitmap(String imagePath, Point desiredSize, ImageCache imageCache, boolean trimMargins) {

        // decode the bitmap
        Bitmap bm = ImageFetcher.decodeBitmap(imagePath, desiredSize.x, desiredSize.y, imageCache, trimMargins, false);

        // read the image exif to determine its orientation. rotate it accordingly if its not correctly oriented.
        Matrix matrix = new Matrix();
        // The matrix is only used to test whether a rotation is needed. An orientation of 0, -1 or
        // any unmapped value leaves it as the identity, and the decoded bitmap is returned
        // unchanged.
        switch (getExifOrientation(imagePath)) {
        case 90:
            matrix.postRotate(90);
            break;
        case 180:
            matrix.postRotate(180);
            break;
        case 270:
            matrix.postRotate(270);
            break;
        default:
        }

        // rotate the bitmap, if required
        Bitmap rotatedBitmap = (!matrix.isIdentity() && bm != null) ? n.a(bm, desiredSize, getExifOrientation(imagePath)) : bm;

        return rotatedBitmap;

    }

    /**
     * Read the specified image files exif and return the rotation degrees
     * 
     * @param imagePath
     *            the path of the image to check
     * @return the rotation in degrees
     */
    public static int getExifOrientation(String imagePath) {
        // If the EXIF data can't be read, this stays -1.
        int orientation = -1;

        // read the image exif to determine its orientation. rotate it accordingly if its not correctly oriented.
        try {
        	// A null path is passed to ExifInterface as an empty string rather than null.
        	String stringRef = StringUtils.nullToEmpty(imagePath); 
            ExifInterface exif = new ExifInterface(stringRef);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            AppLogger.logError(e);
        }
        // Maps the EXIF tag to degrees (0, 90, 180 or 270). Any other tag value, such as a
        // mirrored orientation, is returned as the raw tag number.
        switch (orientation) {
        case ExifInterface.ORIENTATION_NORMAL:
            orientation = 0;
            break;
        case ExifInterface.ORIENTATION_ROTATE_90:
            orientation = 90;
            break;
        case ExifInterface.ORIENTATION_ROTATE_180:
            orientation = 180;
            break;
        case ExifInterface.ORIENTATION_ROTATE_270:
            orientation = 270;
            break;
        default:
        }

        return orientation;
    }

    /**
     * Get the mime type from an image file.
     * 
     * @param path
     *            the path to the image file. Cannot be null.
     * @return the mime type.
     */
    public static String getMimeTypeFromPath(String path) {
        // Works from the file extension only and returns null when MimeTypeMap has no mapping for
        // it.
        Preconditions.checkNotNull(path);
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        return mime.getMimeTypeFromExtension(FileUtils.getFileExtension(path));
    }

    /**
     * Get the mime type from an image file.
     * 
     * @param context
     *            the context to use for accessing mime data the resolver. Cannot be null.
     * @param uri
     *            the source of the file being tested. Cannot be null.
     * @return the mime type.
     */
    public static String getMimeType(Context context, Uri uri) {
        Preconditions.checkNotNull(uri);
        Preconditions.checkNotNull(context);
        String mimeType;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            ContentResolver cr = context.getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.getPath());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
        }

        AppLogger.logVerbose("ImageUtils.getMimeType Mime type = " + mimeType);

        return mimeType;
    }

    /**
     * Implement memory efficient drawable access.
     * 
     * @param res
     *            resources
     * @param resId
     *            id of resource
     * @param reqWidth
     *            width of scaled bitmap required
     * @param reqHeight
     *            height if scaled bitmap required
     * @return the scaled bitmap
     */
    public static Bitmap decodeSampledResource(Resources res, int resId, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels, so the
        // sample size can be worked out first.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(new Point(options.outWidth, options.outHeight), new Point(reqWidth,
                reqHeight));

        // enable bitmap reuse where the platform supports it
        if (ActivityUtils.isHoneycombOrLater()) {
            // With a null cache this only marks the result mutable; no bitmap is reused.
            ImageUtils.applyBitmapReuse(options, null);
        }

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Decode and sample down a bitmap from a uri to the requested width and height.
     * 
     * @param context
     *            the context to use
     * @param uri
     *            the uri of the bitmap to decode
     * @param reqWidth
     *            the requested width of the resulting bitmap
     * @param reqHeight
     *            the requested height of the resulting bitmap
     * @return a bitmap sampled down from the original with the same aspect ratio
     */
    public static Bitmap decodeSampledUri(Context context, Uri uri, int reqWidth, int reqHeight) throws FileNotFoundException {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The stream is opened twice because the bounds pass reads the first one.
        InputStream boundsStream = context.getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(boundsStream, null, options);
        } finally {
            IoUtils.closeQuietly(boundsStream);
        }

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(new Point(options.outWidth, options.outHeight), new Point(reqWidth,
                reqHeight));

        // enable bitmap reuse where the platform supports it
        if (ActivityUtils.isHoneycombOrLater()) {
            ImageUtils.applyBitmapReuse(options, null);
        }

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        InputStream decodeStream = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(decodeStream, null, options);
        } finally {
            IoUtils.closeQuietly(decodeStream);
        }
    }

    /**
     * Calculate sampling size.
     * 
     * @param image
     *            the point whose dimensions indicate the size of the image
     * @param target
     *            the point whose dimensions indicate the desired target scaling size
     * @return the proper sample size used for the image to fit the target size as closely as possible
     */
    public static int calculateInSampleSize(Point image, Point target) {
        // Raw height and width of image
        final int height = image.y;
        final int width = image.x;

        int inSampleSize = 1;

        // A non-positive target returns 1 before any division, which also avoids dividing by zero
        // below.
        if (target.x <= 0 || target.y <= 0) {
            return inSampleSize;
        }

        // Worked example: a 4000x3000 image with a 1000x1000 target gives ratios 3 and 4, so the
        // start value is min = 3. Then 12,000,000 / 9 = 1,333,333 is not above the 1,500,000 cap,
        // so the result is 3.
        if (height > target.y || width > target.x) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = height / target.y;
            final int widthRatio = width / target.x;

            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = Math.max(1, Math.min(heightRatio, widthRatio));

            // This offers some additional logic in case the image has a strange
            // aspect ratio. For example, a panorama may have a much larger
            // width than height. In these cases the total pixels might still
            // end up being too large to fit into memory. So we should be more
            // aggressive with sample down the image (=larger inSampleSize).

            final int totalPixels = width * height;

            // Anything more than 1.5x the requested pixels we'll sample down further
            final int totalReqPixelsCap = (int) (target.x * target.y * 1.5f);

            // A 8000x1000 panorama with a 1000x1000 target starts at 1. The check gives 8,000,000,
            // then 2,000,000 at 2, then 888,888 at 3, so the result is 3.
            while (totalPixels / (Math.pow(inSampleSize, 2)) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    /**
     * Marks the options mutable and sets a reusable bitmap from the cache, if one is available.
     * 
     * @param options
     *            the bitmap options to update
     * @param cache
     *            the cache to obtain a bitmap reference from
     */
    @TargetApi(11)  
    public static void applyBitmapReuse(BitmapFactory.Options options, ImageCache cache) {

        // inMutable is needed for inBitmap reuse and is set even when no reusable bitmap is found.
        // Callers call this only on Honeycomb (API 11) or later.
        options.inMutable = true;
        if (cache != null) {
            Bitmap reuseable = cache.getReusableBitmap(options);

            if (reuseable != null) {
                options.inBitmap = reuseable;
            }
        }
    }

    /**
     * Calculate the width of a scaled image for loading into memory.
     * 
     * @param file
     *            the file path to the image the width is wanted for
     * @param desiredHeight
     *            the desired pixel height of the scaled image
     * @return the width of the scaled image when desired height is satisfied
     */
    public static int calculateScaledWidth(String file, int desiredHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This decode reads bounds only.
        BitmapFactory.decodeFile(file, options);

        // if the image is rotated use inverse width and height
        int rotation = getExifOrientation(file);
        // For a 90 or 270 degree rotation the displayed width is the stored height. For example, a
        // stored 4000x3000 image is treated as 3000x4000, so a desired height of 400 gives a ratio
        // of 0.1 and a width of ceil(3000 * 0.1) = 300.
        if (rotation == 90 || rotation == 270) {
            int originalHeight = options.outHeight;
            options.outHeight = options.outWidth;
            options.outWidth = originalHeight;
        }

        double sratio = (double) desiredHeight / (double) options.outHeight;

        // Rounds up, so the scaled width is never truncated below the exact value.
        return (int) Math.ceil(options.outWidth * sratio);
    }

    /**
     * @param drawable
     *            The drawable to convert to a bitmap
     * @return The bitmap representation of the input drawable or null if the drawable is null
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap retVal = null;
        if (drawable == null) {
            retVal = null;
        } else if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            // Returns the drawable's own bitmap, not a copy, so recycling it affects the drawable.
            retVal = bitmapDrawable.getBitmap();
        } else {
            final Config config = Config.ARGB_8888;
            // Other drawables are drawn into a new ARGB_8888 bitmap at their intrinsic size.
            retVal = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), config);
            Canvas canvas = new Canvas(retVal);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        return retVal;
    }
    
    /**
     * An animated drawable takes precedence over the bitmap drawable. The result is absent when
     * the holder has neither, and the holder itself must not be null.
     */
    public static Optional<Bitmap> resultToBitmap(DrawableHolder result) {
        Bitmap bitmap = null;

        //check if result needs render
        if (result.getAnimatedDrawable() != null) {
            AnimatedDrawable ad = result.getAnimatedDrawable();
            // Only a single rendered frame is captured, at the drawable's intrinsic size.
            // prepare() is called before draw().
            bitmap = Bitmap.createBitmap(ad.getIntrinsicWidth(), ad.getIntrinsicHeight(), Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // get the drawable ready
            ad.prepare();
            // render the drawable onto the canvas
            ad.draw(canvas);
        } else if (result.getBitmapDrawable() != null) {
            bitmap = drawableToBitmap(result.getBitmapDrawable());
        }
        
        return Optional.fromNullable(bitmap);
    }

    /**
     * Convert bytes representing an image into a drawable object.
     * 
     * @param resources
     *            The resources to create the drawable against
     * @param bytes
     *            The bytes that contain byte data for an image
     * @return The drawable object if the object was successfully decoded otherwise null.
     */
    public static Drawable bytesToDrawable(Resources resources, byte[] bytes) {
        BitmapDrawable retVal = null;
        try {
            // An OutOfMemoryError is logged and null is returned. A null byte array is not
            // handled.
            Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bmp != null) {
                retVal = new BitmapDrawable(resources, bmp);
            }
        } catch (OutOfMemoryError e) {
            AppLogger.logError(e);
        }

        return retVal;
    }

    /**
     * Compresses the bitmap as PNG and returns its bytes.
     * 
     * @param bmp
     *            The bitmap to convert to bytes
     * @return Byte array of the compressed bitmap, or empty if bmp is null or the conversion fails
     */
    public static byte[] bitmapToByteArray(Bitmap bmp) {
        ByteArrayOutputStream bout = null;
        // The result is never null: an empty array is returned for a null bitmap or any failure.
        byte[] retval = new byte[] {};
        if (bmp != null) {
            try {
                bout = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value is ignored.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, bout);
                retval = bout.toByteArray();
            } catch (OutOfMemoryError e) {
                AppLogger.logErrorWithCause(e,"bitmapToByteArray couldn't get raw data for bitmap out of memory");
            } catch (Exception e) {
                AppLogger.logErrorWithCause(e, "bitmapToByteArray couldn't get raw data for bitmap");
            }
        }
        return retval;
    }

    /**
     * Determine the screen size for the activity, swapping width and height when not in portrait orientation.
     * 
     * @param activity
     *            the activity to check display size for, cannot be null
     * @return pixel value of screen
     */
    public static Point getScreenSize(Activity activity) {

        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);

        //since this is only called by activities we do care which orientation they are running in
        int width, height;
        // In any orientation other than portrait the axes are swapped, so the result is in
        // portrait terms whatever the current orientation.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            width = size.x;
            height = size.y;
        } else {
            width = size.y;
            height = size.x;
        }

        return new Point(width, height);
    }

    /**
     * Checks if the specified file is a gif file or not
     * 
     * @param filePath
     *            The path to the file to check
     * @return boolean true if the specified file is a gif file otherwise false
     */
    public static boolean isGifFile(String filePath) {
        boolean isGif = false;
        try {
            File file = new File(filePath);
            FileInputStream fis = new FileInputStream(file);
            // Only the 6-byte GIF signature is compared. A missing or unreadable file is logged
            // and returns false.
            byte[] buffer = new byte[6];
            // Read the first 6 bytes from each file and convert it into a string to compare with the strings "GIF87a" or "GIF89a"
            fis.read(buffer, 0, 6);
            String gifHeaderStr = new String(buffer);
            if (TextUtils.equals(gifHeaderStr, "GIF87a") || TextUtils.equals(gifHeaderStr, "GIF89a")) {
                isGif = true;
            } else {
                isGif = false;
            }
            fis.close();
        } catch (FileNotFoundException e) {
            AppLogger.logError(e);
        } catch (IOException e) {
            AppLogger.logError(e);
        }

        return isGif;
    }

    /**
     * Get the largest possible dimension size that we can allow bitmaps to be.
     * 
     * @param context
     *            The app context
     * @return The max dimension for bitmaps.
     */
    public static int getMaxBitmapDimension(Context context) {
        // The result is at least 2048, or the screen height in pixels if that is larger.
        return Math.max(2048, context.getResources().getDisplayMetrics().heightPixels);
    }
}
