/*
 * Helpers for file names and files: an extension is read from the name after its last dot, mapped
 * to a MIME type through the system table, and that type or the extension picks an icon. Sizes are
 * formatted by the system, and files are copied through IoUtils.
 */
package com.app.util;

import android.content.Context;
import android.text.format.Formatter;
import android.webkit.MimeTypeMap;

import com.app.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * File names, sizes, types and copies.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /** The extension without the dot, in lower case; "" when the name has none. */
    public static String getFileExtension(String path) {
        // Only the last path segment counts, so a dot in a folder name is ignored:
        // "photos.d/readme" gives "", "Scan.JPG" gives "jpg", "a.tar.gz" gives "gz", "a." gives
        // "".
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    private static String getMimeType(String path) {
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(path));
        // An unknown extension maps to "" rather than null, so the prefix checks below just return
        // false.
        return mime == null ? "" : mime;
    }

    public static boolean isImage(String path) {
        return getMimeType(path).startsWith("image/");
    }

    /** Pictures and videos, which can be shown in place. */
    public static boolean isPreviewable(String path) {
        String mime = getMimeType(path);
        return mime.startsWith("image/") || mime.startsWith("video/");
    }

    public static boolean isContactCard(String path) {
        String extension = getFileExtension(path);
        return "vcf".equals(extension) || "vcard".equals(extension);
    }

    public static int getIconResource(String path) {
        // Images are checked before contact cards; anything else gets the generic attachment icon.
        if (isImage(path)) {
            return R.drawable.ic_attach_picture;
        }
        if (isContactCard(path)) {
            return R.drawable.ic_attach_contacts;
        }
        return R.drawable.attach;
    }

    public static int getFileIcon(String path) {
        return getIconResource(path);
    }

    /** A size in bytes as the system shows it, for example "1.2 MB". */
    public static String formatFileSize(Context context, long bytes) {
        return Formatter.formatFileSize(context, bytes);
    }

    public static String formatSize(Context context, long bytes) {
        return formatFileSize(context, bytes);
    }

    public static void copyFile(String from, String to) throws IOException {
        copyFile(new File(from), new File(to));
    }

    public static void copyFile(File from, File to) throws IOException {
        // The input is opened outside the try, so if that fails there is nothing to close yet. An
        // existing target file is truncated and overwritten by FileOutputStream.
        InputStream in = new FileInputStream(from);
        OutputStream out = null;
        try {
            out = new FileOutputStream(to);
            IoUtils.copy(in, out);
        } finally {
            // Both streams are closed here whether the copy finished or threw.
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
        }
    }
}
